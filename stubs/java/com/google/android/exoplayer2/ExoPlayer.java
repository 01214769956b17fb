// Stand-in for ExoPlayer's com.google.android.exoplayer2.ExoPlayer, written for this project: the
// ExoPlayer versions this code was written against are not served by Maven Central. Only the
// members the app and PlaybackControlView use are here.
package com.google.android.exoplayer2;

/**
 * A player that PlaybackControlView can drive.
 */
public interface ExoPlayer {

    /** Plays when true (as soon as ready), pauses when false. */
    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    /** Moves to positionMs in the window at windowIndex. */
    void seekTo(int windowIndex, long positionMs);
}
