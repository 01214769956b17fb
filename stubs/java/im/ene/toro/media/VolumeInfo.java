// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro.media;

/**
 * Mute flag and volume (0 to 1) a player starts with.
 */
public class VolumeInfo {

    private boolean mute;
    private float volume;

    public VolumeInfo(boolean mute, float volume) {
        this.mute = mute;
        this.volume = volume;
    }

    public boolean isMute() {
        return mute;
    }

    public float getVolume() {
        return volume;
    }

    @Override public String toString() {
        return "VolumeInfo{mute=" + mute + ", volume=" + volume + '}';
    }
}
