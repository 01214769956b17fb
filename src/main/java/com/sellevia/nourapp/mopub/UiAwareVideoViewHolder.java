/*
 * Video holder whose playback controls route play and pause through the playback helper. Each
 * choice is recorded in the adapter's shared lastUserPause, which DemoListAdapter.select reads to
 * keep a user-paused player from being played automatically.
 */
package com.sellevia.nourapp.mopub;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlaybackControlView;

import java.util.concurrent.atomic.AtomicInteger;

class UiAwareVideoViewHolder extends VideoViewHolder {
  final DemoListAdapter adapter;

  UiAwareVideoViewHolder(DemoListAdapter adapter, @NonNull ViewGroup parent,
      @NonNull LayoutInflater inflater, @LayoutRes int layoutId) {
    super(parent, inflater, layoutId);
    this.adapter = adapter;
    // Override ControlDispatcher to track the user's pause/play
    this.playerView.setControlDispatcher(new PlaybackControlView.ControlDispatcher() {
      final AtomicInteger order = adapter.lastUserPause;

      // Capture events in setPlayWhenReady(boolean) => Here is user select pause or play
      @Override public boolean dispatchSetPlayWhenReady(ExoPlayer player, boolean playWhenReady) {
        // With no helper the request is reported as not dispatched and nothing changes.
        if (helper == null) {
          return false;
        } else if (!playWhenReady) {
          helper.pause();
          // Pausing marks this holder's order as the user-paused one, replacing any earlier order.
          order.set(getPlayerOrder());
        } else {
          helper.play();
          // Playing clears the mark only if it still points at this holder, so another player's
          // pause is kept.
          if (order.get() == getPlayerOrder()) order.set(C.INDEX_UNSET);
        }
        return true;
      }

      // Seeking keeps the default behavior.
      @Override
      public boolean dispatchSeekTo(ExoPlayer player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
        return true;
      }
    });
  }
}
