/*
 * Feeds timeline posts with videos to a RecyclerView and steers which players the Toro container
 * starts. Paging runs as a loop: loadIfNotLoading raises loading and asks onLoadMore for a page,
 * then addItems appends the unseen posts and clears loading. Each post's videoIsPlaying flag
 * decides whether its thumbnail is hidden on bind, and both the play listener and
 * setPositionAsPlaying leave at most one flag true. As a PlayerSelector it wraps origin and drops
 * the player last paused by the user. As a CacheManager it uses the player order itself as the
 * cache key.
 */
package com.sellevia.nourapp.adapters;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.adapters.view_holder.UiAwareVideoViewHolder;
import com.sellevia.nourapp.adapters.view_holder.VideoViewHolder;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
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

public class VideoListAdapter extends RecyclerView.Adapter<VideoViewHolder>
        implements PlayerSelector, CacheManager {

    /**
     * Player order the user paused last, or -1 for none; select skips that one player.
     */
    public final AtomicInteger lastUserPause = new AtomicInteger(-1);

    /**
     * Selector whose choice is filtered in select and which reverse hands back unchanged.
     */
    final PlayerSelector origin;

    private LayoutInflater inflater;
    public List<IslamicTimelineResponse> mValues;

    ImageAdapter.OnLoadMore onLoadMore;
    /**
     * loadIfNotLoading calls onLoadMore only while this is false. addItems sets it back to false
     * after adding posts, and the fragment does when the page request fails.
     */
    public boolean loading = false;

    /**
     * Leaves recyclerView null, so playVideoAtPosition and pauseAtPosition do nothing for adapters
     * built this way.
     */
    public VideoListAdapter(PlayerSelector origin, List<IslamicTimelineResponse> values, ImageAdapter.OnLoadMore onLoadMore) {
        this.origin = ToroUtil.checkNotNull(origin);
        this.mValues = values;
        this.onLoadMore = onLoadMore;
    }

    public VideoListAdapter(PlayerSelector origin, RecyclerView recyclerView, List<IslamicTimelineResponse> values, ImageAdapter.OnLoadMore onLoadMore) {
        this.origin = ToroUtil.checkNotNull(origin);
        this.mValues = values;
        this.onLoadMore = onLoadMore;
        this.recyclerView = recyclerView;
    }

    public void addItems(List<IslamicTimelineResponse> posts) {

        // Posts are appended only when the list already holds at least one post; with an empty
        // list the call returns without change.
        if (mValues.size() == 0) {
            return;
        }
        boolean itemsAdded = false;
        // Posts whose postID is already present are skipped, so a page fetched twice adds nothing.
        for (int i = 0; i < posts.size(); i++) {
            if (!contains(posts.get(i))) {
                mValues.add(posts.get(i));
                itemsAdded = true;
            }
        }
        // If nothing new was added, loading stays true and loadIfNotLoading makes no further
        // request until loading is cleared elsewhere.
        if (itemsAdded) {
            Log.e("itemsAdded", "added");
            notifyDataSetChanged();
            loading = false;
        }

    }

    /**
     * Linear scan comparing postID with ==, so each addItems call costs the page size times the
     * current list size.
     */
    boolean contains(IslamicTimelineResponse post) {

        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).postID == post.postID) {
                return true;
            }
        }
        return false;
    }

    public void loadIfNotLoading() {
        // The flag is set before the callback, so a second call made while a page is pending
        // returns at once.
        if (!loading) {
            loading = true;
            onLoadMore.loadMore();
        }
    }

    /**
     * Set only by the four-argument constructor and used to find bound holders by position.
     */
    RecyclerView recyclerView;

    /**
     * The position needs a bound view holder; the lookup returns null for positions not laid out,
     * such as any position of an empty list, and then nothing is done.
     */
    public void playVideoAtPosition(int position) {
        if (recyclerView != null) {
            VideoViewHolder holder = (VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) holder.play();
        }
    }

    public void pauseAtPosition(int position) {
        if (recyclerView != null) {
            VideoViewHolder holder = (VideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) holder.pause();
        }
    }

    public void setPositionAsPlaying(int position) {
        for (int i = 0; i < mValues.size(); i++) {
            // Only the item at position ends up flagged, and a position outside the list clears
            // every flag.
            mValues.get(i).videoIsPlaying = i == position;
            try {
                // notifyItemChanged throws IllegalStateException while the RecyclerView is
                // computing a layout or scrolling. The trace is printed and the loop goes on with
                // the flags already set.
                notifyItemChanged(i);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes the flags only and notifies nothing, so thumbnails already shown stay as they are
     * until rebound.
     */
    public void setAllItemsNotPlaying() {
        for (int i = 0; i < mValues.size(); i++) {
            mValues.get(i).videoIsPlaying = false;
        }
    }

    @Override
    @NonNull
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is kept and rebuilt only when a holder is created for a parent with a
        // different context.
        if (inflater == null || inflater.getContext() != parent.getContext()) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return new UiAwareVideoViewHolder(this, parent, inflater, R.layout.view_holder_video, new VideoViewHolder.OnPlayListener() {
            @Override
            public void onPlay(int playerOrder, boolean isPlaying) {
                // Clearing first leaves at most one post flagged; playerOrder is used directly as
                // an index into mValues.
                setAllItemsNotPlaying();
                mValues.get(playerOrder).videoIsPlaying = isPlaying;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        holder.setPosition(position);
        // A post flagged as playing hides its thumbnail, and every other post keeps it visible.
        if (mValues.get(position).videoIsPlaying) {
            holder.thumbNail.setVisibility(View.GONE);
        } else {
            holder.thumbNail.setVisibility(View.VISIBLE);
        }
        // The stored video and thumbnail paths are relative and are joined to the same fixed base
        // address.
        String videoUrl = "http://media.example/backend/public/" + mValues.get(position).postVideoUrl;
        holder.videoUri = Uri.parse(videoUrl);
        NourApp.imageLoader.displayImage("http://media.example/backend/public/" + mValues.get(position).postVideoThumbnail, holder.thumbNail, NourApp.options);
        // Playback is requested on every bind.
        holder.play();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    @NonNull
    public Collection<ToroPlayer> select(@NonNull Container container, @NonNull List<ToroPlayer> items) {
        // Copied into a new list so that removing the paused player does not change the collection
        // origin returned.
        Collection<ToroPlayer> parentSelected = origin.select(container, items);
        Collection<ToroPlayer> playerCollection = new ArrayList<>(parentSelected);

        // Skip the player the user paused last
        if (lastUserPause.get() >= 0) {
            Iterator<ToroPlayer> iter = playerCollection.iterator();
            while (iter.hasNext()) {
                ToroPlayer player = iter.next();
                // Example: origin picks orders 2 and 3 and lastUserPause holds 3, so only order 2
                // is returned; at most one player is removed.
                if (player.getPlayerOrder() == lastUserPause.get()) {
                    iter.remove();
                    break;
                }
            }
        }

        return playerCollection;
    }

    @Override
    @NonNull
    public PlayerSelector reverse() {
        // Delegates straight to origin, so the reversed selector does not skip the user-paused
        // player.
        return origin.reverse();
    }

    @Nullable
    @Override
    public Object getKeyForOrder(int order) {
        // The order is returned as an Integer key, so order 4 maps to key 4 and back through
        // getOrderForKey; any non-Integer key gives null there.
        return order;
    }

    @Nullable
    @Override
    public Integer getOrderForKey(@NonNull Object key) {
        return key instanceof Integer ? (Integer) key : null;
    }
}
