// Stand-in for the toro library (im.ene.toro), written for this project: the toro artifacts are
// not served by Maven Central. Only the members this app uses are here.
package im.ene.toro;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/**
 * A view holder (or view) that a {@link Container} can start and stop. The container initializes
 * it when it comes on screen, plays the ones its {@link PlayerSelector} picks, pauses the others
 * and releases it when it leaves the screen.
 */
public interface ToroPlayer {

    @NonNull View getPlayerView();

    /** Where playback is now; the container caches it when the player pauses or is released. */
    @NonNull PlaybackInfo getCurrentPlaybackInfo();

    /** Prepares the media, resuming from playbackInfo, before the first {@link #play()}. */
    void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    /** Whether this player may play now, typically when enough of its view is visible. */
    boolean wantsToPlay();

    /** Position of this player in its container, usually the adapter position. */
    int getPlayerOrder();
}
