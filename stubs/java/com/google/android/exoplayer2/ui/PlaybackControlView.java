// Stand-in for ExoPlayer's com.google.android.exoplayer2.ui.PlaybackControlView, written for this
// project: the ExoPlayer versions that have this class are not served by Maven Central. Only the
// members the app uses are here: a play/pause button whose presses go through a ControlDispatcher.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.ExoPlayer;

public class PlaybackControlView extends FrameLayout {

    /** Carries out the user's play/pause and seek requests on the player. */
    public interface ControlDispatcher {

        /** Returns whether the request was handled. */
        boolean dispatchSetPlayWhenReady(ExoPlayer player, boolean playWhenReady);

        boolean dispatchSeekTo(ExoPlayer player, int windowIndex, long positionMs);
    }

    /** Passes requests straight to the player. */
    public static final ControlDispatcher DEFAULT_CONTROL_DISPATCHER = new ControlDispatcher() {
        @Override public boolean dispatchSetPlayWhenReady(ExoPlayer player, boolean playWhenReady) {
            player.setPlayWhenReady(playWhenReady);
            return true;
        }

        @Override public boolean dispatchSeekTo(ExoPlayer player, int windowIndex, long positionMs) {
            player.seekTo(windowIndex, positionMs);
            return true;
        }
    };

    private final ImageButton playPauseButton;
    private ExoPlayer player;
    private ControlDispatcher controlDispatcher = DEFAULT_CONTROL_DISPATCHER;

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playPauseButton = new ImageButton(context);
        playPauseButton.setBackgroundColor(0x00000000);
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (player != null) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, !player.getPlayWhenReady());
                }
                updatePlayPauseButton();
            }
        });
        updatePlayPauseButton();
    }

    public void setPlayer(@Nullable ExoPlayer player) {
        this.player = player;
        updatePlayPauseButton();
    }

    @Nullable public ExoPlayer getPlayer() {
        return player;
    }

    /** Null restores the default dispatcher. */
    public void setControlDispatcher(@Nullable ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher == null ? DEFAULT_CONTROL_DISPATCHER : controlDispatcher;
    }

    /** Shows pause while the player is set to play, play otherwise. */
    public void updatePlayPauseButton() {
        boolean playing = player != null && player.getPlayWhenReady();
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(playing ? "Pause" : "Play");
    }
}
