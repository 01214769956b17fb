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

    private final ImageButton playPauseButton;
    private ExoPlayer player;
    /** The app sets one on every view it gives a player. */
    private ControlDispatcher controlDispatcher;

    public PlaybackControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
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

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher;
    }

    /** Shows pause while the player is set to play, play otherwise. */
    public void updatePlayPauseButton() {
        boolean playing = player != null && player.getPlayWhenReady();
        playPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        playPauseButton.setContentDescription(playing ? "Pause" : "Play");
    }
}
