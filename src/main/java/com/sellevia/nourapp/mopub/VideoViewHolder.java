/*
 * Plays a fixed sample video in a demo list row under a Toro container, with a PlaybackControlView
 * for the play and pause button. initialize creates a Helper once per cycle; it sets the URI on
 * the VideoView and becomes the control view's player. play and pause go through the helper and
 * then refresh the control's button. release detaches and stops the helper and drops it, so the
 * next initialize builds a new one. play, pause, isPlaying and release check for a null helper, so
 * outside a cycle they leave the video alone.
 */
package com.sellevia.nourapp.mopub;

import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.zna.android.R;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

/**
 * Demo list video row: plays one sample video in the row's VideoView, with the row's playback
 * controls driving it. The container initializes the player (creating the helper) and releases
 * it.
 */
class VideoViewHolder extends BaseViewHolder implements ToroPlayer {

    /**
     * The first timeline video on the media host.
     */
    static final Uri MEDIA_URI = Uri.parse("http://media.example/backend/public/uploads/timeline/videos/1.mp4");

    final VideoView videoView;
    final PlaybackControlView playerView;

    /**
     * Set between initialize and release.
     */
    @Nullable
    Helper helper;

    VideoViewHolder(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @LayoutRes int layoutId) {
        super(parent, inflater, layoutId);
        videoView = itemView.findViewById(R.id.videoView);
        playerView = itemView.findViewById(R.id.player);
    }

    @NonNull
    @Override
    public View getPlayerView() {
        return videoView;
    }

    @NonNull
    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        return new PlaybackInfo(0, videoView.getCurrentPosition(), new VolumeInfo(false, 1f));
    }

    @Override
    public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
        // The guard keeps a second initialize without a release from loading the URI again.
        if (helper == null) {
            helper = new Helper(videoView, MEDIA_URI);
            playerView.setPlayer(helper);
        }
        if (playbackInfo != null && playbackInfo.getResumePosition() > 0)
            helper.seekTo(0, playbackInfo.getResumePosition());
    }

    @Override
    public void play() {
        if (helper != null) helper.play();
        // Refreshes the button after the state change, and does so even when there is no helper.
        playerView.updatePlayPauseButton();
    }

    @Override
    public void pause() {
        if (helper != null) helper.pause();
        playerView.updatePlayPauseButton();
    }

    @Override
    public boolean isPlaying() {
        // Without a helper the row reports that it is not playing, whatever the VideoView says.
        return helper != null && videoView.isPlaying();
    }

    @Override
    public void release() {
        if (helper != null) {
            // The player is detached from the control before release, so the button no longer
            // drives a stopped VideoView.
            playerView.setPlayer(null);
            helper.release();
            helper = null;
        }
    }

    /**
     * Plays once at least 85% of the video's height is on screen.
     */
    @Override
    public boolean wantsToPlay() {
        Rect visible = new Rect();
        // Example: a 400 px tall video needs at least 340 px visible. The method is false when the
        // view is fully off screen.
        return videoView.getGlobalVisibleRect(visible) && visible.height() >= 0.85f * videoView.getHeight();
    }

    @Override
    public int getPlayerOrder() {
        // Follows the row's place in the list at call time. RecyclerView gives NO_POSITION (-1)
        // while the row has no adapter position.
        return getAdapterPosition();
    }

    /**
     * Drives the VideoView for one initialize/release cycle; as the control view's player, its
     * play/pause button reaches it through the control dispatcher.
     */
    static class Helper implements ExoPlayer {
        private final VideoView videoView;
        /**
         * The last requested state, which getPlayWhenReady returns whether or not the VideoView
         * has actually started.
         */
        private boolean playWhenReady;

        Helper(VideoView videoView, Uri uri) {
            this.videoView = videoView;
            // Setting the URI here starts preparing. The video starts only on
            // setPlayWhenReady(true).
            videoView.setVideoURI(uri);
        }

        void play() {
            setPlayWhenReady(true);
        }

        void pause() {
            setPlayWhenReady(false);
        }

        void release() {
            videoView.stopPlayback();
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            this.playWhenReady = playWhenReady;
            if (playWhenReady) {
                videoView.start();
            } else {
                videoView.pause();
            }
        }

        @Override
        public boolean getPlayWhenReady() {
            return playWhenReady;
        }

        @Override
        public void seekTo(int windowIndex, long positionMs) {
            // The window index is ignored. The ms position is cast to int for VideoView.seekTo.
            videoView.seekTo((int) positionMs);
        }
    }
}
