/*
 * Plays one looping video in a RecyclerView row for a Toro container and keeps a thumbnail over it
 * until the first frame renders. The container calls initialize, then play and pause as the row
 * scrolls, and release when it is done. Both initialize and play go through load, which hands the
 * VideoView videoUri only when it differs from the last one loaded, so repeated calls don't
 * restart the stream. The position the adapter sets is used both as the player order and as the
 * number passed to the OnPlayListener.
 */
package com.sellevia.nourapp.adapters.view_holder;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zna.android.R;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

/**
 * One timeline video: a VideoView with the thumbnail over it until the first frame shows. The
 * adapter sets videoUri and the position when binding; play and pause are reported to the
 * OnPlayListener with the position as player order.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {

    /**
     * Receives the row's position, and true right after the video starts or false right after it
     * pauses.
     */
    public interface OnPlayListener {
        void onPlay(int playerOrder, boolean isPlaying);
    }

    public final VideoView videoView;
    public final ImageView thumbNail;
    public Uri videoUri;

    /**
     * The URI last given to the VideoView. release sets it back to null, so the next load sets the
     * URI again after stopPlayback.
     */
    private Uri loadedUri;
    private int position;
    private final OnPlayListener onPlayListener;

    public VideoViewHolder(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @LayoutRes int layoutId, OnPlayListener onPlayListener) {
        super(inflater.inflate(layoutId, parent, false));
        this.onPlayListener = onPlayListener;
        videoView = itemView.findViewById(R.id.videoView);
        thumbNail = itemView.findViewById(R.id.thumbNail);
        // Looping is set on each prepare, so the video restarts at its end instead of stopping.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // The thumbnail is hidden only when the first frame is drawn, not on prepare, so
                // the row never shows an empty view. Returning false leaves the info event
                // unhandled.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                    thumbNail.setVisibility(View.GONE);
                return false;
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Gives the VideoView the current videoUri unless it already has it.
     */
    private void load() {
        // A null videoUri leaves the VideoView as it is. An equal URI is skipped, so play after
        // initialize doesn't reload.
        if (videoUri != null && !videoUri.equals(loadedUri)) {
            loadedUri = videoUri;
            videoView.setVideoURI(videoUri);
        }
    }

    @NonNull
    @Override
    public View getPlayerView() {
        return videoView;
    }

    @NonNull
    @Override
    public PlaybackInfo getCurrentPlaybackInfo() {
        // Reports the current position in ms with window index 0 and full, unmuted volume. Toro
        // can hand this back to initialize later.
        return new PlaybackInfo(0, videoView.getCurrentPosition(), new VolumeInfo(false, 1f));
    }

    @Override
    public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
        load();
        // A saved position of 0 or less means start from the beginning, so there is no seek. The
        // long position is cast to int ms for VideoView.
        if (playbackInfo != null && playbackInfo.getResumePosition() > 0)
            videoView.seekTo((int) playbackInfo.getResumePosition());
    }

    @Override
    public void play() {
        load();
        videoView.start();
        // onPlayListener is used without a null check, so the adapter must pass one to the
        // constructor.
        onPlayListener.onPlay(position, true);
    }

    @Override
    public void pause() {
        videoView.pause();
        onPlayListener.onPlay(position, false);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void release() {
        videoView.stopPlayback();
        loadedUri = null;
        // Shows the thumbnail again, so a reused row covers the stopped video until its next first
        // frame.
        thumbNail.setVisibility(View.VISIBLE);
    }

    /**
     * Plays once at least 85% of the video's height is on screen.
     */
    @Override
    public boolean wantsToPlay() {
        Rect visible = new Rect();
        // Example: a 400 px tall video needs at least 340 px visible. getGlobalVisibleRect returns
        // false when the view is fully off screen.
        return videoView.getGlobalVisibleRect(visible) && visible.height() >= 0.85f * videoView.getHeight();
    }

    @Override
    public int getPlayerOrder() {
        // The same position that is sent to the listener. Toro uses it to order the candidate
        // players.
        return position;
    }
}
