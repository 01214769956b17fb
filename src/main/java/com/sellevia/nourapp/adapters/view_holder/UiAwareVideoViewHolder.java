package com.sellevia.nourapp.adapters.view_holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellevia.nourapp.adapters.VideoListAdapter;

/**
 * A tap on the video pauses or resumes it. The order of the player the user paused is kept in
 * the adapter's lastUserPause, so its selector leaves that player paused.
 */
public class UiAwareVideoViewHolder extends VideoViewHolder {

    final VideoListAdapter adapter;

    public UiAwareVideoViewHolder(VideoListAdapter adapter, @NonNull ViewGroup parent, @NonNull LayoutInflater inflater, @LayoutRes int layoutId, OnPlayListener onPlayListener) {
        super(parent, inflater, layoutId, onPlayListener);
        this.adapter = adapter;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                    adapter.lastUserPause.set(getPlayerOrder());
                } else {
                    play();
                    // Only this player's own pause mark is cleared.
                    if (adapter.lastUserPause.get() == getPlayerOrder())
                        adapter.lastUserPause.set(-1);
                }
            }
        });
    }
}
