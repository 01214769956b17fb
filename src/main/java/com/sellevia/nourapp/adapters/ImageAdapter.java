/*
 * Shows IslamicTimelineResponse posts as image thumbnails and supports paged loading.
 * loadIfNotLoading sets the loading flag and asks the OnLoadMore callback for the next page, and
 * addItems appends only the posts whose postID is not already listed. The list passed to the
 * constructor is used directly, so the owner and the adapter change the same List. addItem and
 * removeItem change single entries and send the matching item-level notifications.
 */
package com.sellevia.nourapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.zna.android.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.VideoPlayingViewHolder> {


    public static class VideoPlayingViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbNail;


        public VideoPlayingViewHolder(View view) {
            super(view);
            this.thumbNail = view.findViewById(R.id.thumbNail);
        }
    }

    private final Context mContext;
    public final List<IslamicTimelineResponse> mItems;
    private int mCurrentItemId = 0;
    private final RecyclerView mRecyclerView;
    int playingPosition = -1;
    /**
     * Guards loadMore. addItems sets it back to false once a page adds at least one new post, and the
     * fragment does when the page request fails.
     */
    public boolean loading = false;

    public interface OnLoadMore {
        void loadMore();
    }

    OnLoadMore onLoadMore;

    public ImageAdapter(Context context, RecyclerView recyclerView, List<IslamicTimelineResponse> list, OnLoadMore onLoadMore) {

        mContext = context;
        mItems = list;
        mRecyclerView = recyclerView;
        this.onLoadMore = onLoadMore;

    }

    public void addItems(List<IslamicTimelineResponse> responses) {
        // When the list is empty the whole page is ignored and loading is not reset.
        if (mItems.size() != 0) {
            boolean added = false;
            for (int i = 0; i < responses.size(); i++) {
                // Example: the list holds posts 1, 2, 3 and the page brings 3, 4; only 4 is added,
                // then the whole list is redrawn and loading becomes false. A page of 2, 3 adds
                // nothing and leaves loading true.
                if (!contains(responses.get(i))) {
                    mItems.add(responses.get(i));
                    added = true;
                }
            }
            if (added) {
                Log.e("itemsAdded", "added");
                notifyDataSetChanged();
                loading = false;
            }
        }
    }

    public void addItem(IslamicTimelineResponse response) {
        mItems.add(response);
        // Notifies only the new last index; for example, a size of 5 after the add gives index 4.
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * index must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int index) {
        mItems.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * Linear scan that matches on postID only, so each addItems call compares every page entry
     * against the whole list.
     */
    boolean contains(IslamicTimelineResponse response) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).postID == response.postID)
                return true;
        }
        return false;
    }

    @Override
    public VideoPlayingViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.list_item_image, parent, false);
        return new VideoPlayingViewHolder(view);
    }


    /**
     * Meant for repeated calls such as scroll checks; calls made while loading is true do nothing.
     */
    public void loadIfNotLoading() {
        if (!loading) {
            loading = true;
            onLoadMore.loadMore();
        }
    }


    @Override
    public void onBindViewHolder(VideoPlayingViewHolder holder, int position) {


        // The post's main image path is appended to the fixed backend media base.
        String imageUrl = "http://media-host.example/backend/public/" + mItems.get(position).getMainImage();
        NourApp.imageLoader.displayImage(imageUrl, holder.thumbNail, NourApp.options);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
