// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro.media;

/**
 * Where a player resumes: window index and position in milliseconds (negative values mean
 * unset, start from the beginning), and its volume. The app's players read back the position only.
 */
public class PlaybackInfo {

    private final long resumePosition;

    public PlaybackInfo(int resumeWindow, long resumePosition, VolumeInfo volumeInfo) {
        this.resumePosition = resumePosition;
    }

    public long getResumePosition() {
        return resumePosition;
    }
}
