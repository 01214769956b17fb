// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro.media;

/**
 * Where a player resumes: window index and position in milliseconds (negative values mean
 * unset, start from the beginning), and its volume.
 */
public class PlaybackInfo {

    private int resumeWindow;
    private long resumePosition;
    private VolumeInfo volumeInfo;

    public PlaybackInfo(int resumeWindow, long resumePosition, VolumeInfo volumeInfo) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
        this.volumeInfo = volumeInfo;
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public VolumeInfo getVolumeInfo() {
        return volumeInfo;
    }

    @Override public String toString() {
        return "PlaybackInfo{window=" + resumeWindow + ", position=" + resumePosition + ", "
                + volumeInfo + '}';
    }
}
