/*
 * Serves an endless list of text and video rows and also acts as the container's player selector
 * and cache manager. Selection delegates to the wrapped origin selector, then drops the player
 * whose order equals lastUserPause. That counter is shared with every video holder, which sets it
 * on a user pause and clears it on a user play.
 */
package com.sellevia.nourapp.mopub;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.exoplayer2.C;
import com.zna.android.R;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DemoListAdapter extends RecyclerView.Adapter<BaseViewHolder>
        implements PlayerSelector, CacheManager {

    private static final int TYPE_TEXT = 10;
    private static final int TYPE_VIDEO = 30;

    final PlayerSelector origin; // Hold origin Selector here
    /**
     * Order of the player the user last paused, or C.INDEX_UNSET when there is none; holders write
     * it and select reads it.
     */
    final AtomicInteger lastUserPause = new AtomicInteger(C.INDEX_UNSET);
    private LayoutInflater inflater;

    DemoListAdapter(PlayerSelector origin) {
        this.origin = ToroUtil.checkNotNull(origin);
    }

    DemoListAdapter() {
        this(PlayerSelector.DEFAULT);
    }

    @NonNull @Override public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the inflater until a parent with a different Context arrives.
        if (inflater == null || inflater.getContext() != parent.getContext()) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == TYPE_VIDEO) {
            return new UiAwareVideoViewHolder(this, parent, inflater, R.layout.view_holder_video);
        } else {
            return new TextViewHolder(parent, inflater, R.layout.view_holder_text);
        }
    }

    @Override public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Positions divisible by 5 get TRUE, e.g. 0, 5 and 10; position 5 is also a video row.
        holder.bind(position % 5 == 0 ? Boolean.TRUE : Boolean.FALSE);
    }

    @Override public int getItemViewType(int position) {
        // One row in four is video: positions 1, 5, 9 and so on.
        return position % 4 == 1 ? TYPE_VIDEO : TYPE_TEXT;
    }

    @Override public int getItemCount() {
        // Integer.MAX_VALUE rows makes the list effectively endless.
        return Integer.MAX_VALUE;
    }

    // Keep the player the user paused last out of the selection
    @NonNull @Override public Collection<ToroPlayer> select(@NonNull Container container,
                                                            @NonNull List<ToroPlayer> items) {
        Collection<ToroPlayer> transform = origin.select(container, items);
        ArrayList<ToroPlayer> newResult = new ArrayList<>(transform);
        // C.INDEX_UNSET is negative, so filtering runs only after a user pause, and only the first
        // matching player is removed.
        if (lastUserPause.get() >= 0) {
            Iterator<ToroPlayer> itr = newResult.iterator();
            while (itr.hasNext()) {
                ToroPlayer player = itr.next();
                if (player.getPlayerOrder() == lastUserPause.get()) {
                    itr.remove();
                    break;
                }
            }
        }
        return newResult;
    }

    @NonNull @Override public PlayerSelector reverse() {
        // Returns the origin's reverse unwrapped, so the reversed selector does not drop the
        // user-paused player.
        return origin.reverse();
    }

    @Nullable @Override public Object getKeyForOrder(int order) {
        // The order doubles as the cache key; getOrderForKey maps it back and gives null for any
        // non-Integer key.
        return order;
    }

    @Nullable @Override public Integer getOrderForKey(@NonNull Object key) {
        return key instanceof Integer ? (Integer) key : null;
    }
}
