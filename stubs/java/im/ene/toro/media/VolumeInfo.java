// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro.media;

/**
 * Mute flag and volume (0 to 1) a player starts with; the app's players do not read them back.
 */
public class VolumeInfo {

    public VolumeInfo(boolean mute, float volume) {
    }
}
