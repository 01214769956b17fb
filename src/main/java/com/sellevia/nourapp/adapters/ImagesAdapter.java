/*
 * Shows Content items as item_image thumbnails loaded from content_media under the backend media
 * base, and hands the tapped Content object to an OnClickListener. setClickListener must be called
 * before any tap. The list is public and held by reference, so its owner edits it and notifies the
 * adapter.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.models.Content;
import com.zna.android.R;

import java.util.ArrayList;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder> {

    public ArrayList<Content> mDataset;
    private Activity mContext;
    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the Content object itself rather than a position.
     */
    public interface OnClickListener {
        void onItemClick(Content content);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImageView;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnailImageView = view.findViewById(R.id.ImageView_Image);
        }
    }

    public ImagesAdapter(ArrayList<Content> mDataset, Activity mContext) {
        this.mDataset = mDataset;
        this.mContext = mContext;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {

        // content_media holds a path relative to the media base, and the shared NourApp loader and
        // options fetch and show it.
        String imageUrl = "http://media-host.example/backend/public/" + mDataset.get(position).content_media;
        NourApp.imageLoader.displayImage(imageUrl, holder.thumbnailImageView, NourApp.options);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at tap time using the bind-time position, so the list must not
                // change between binding and a tap without a notify.
                clickListener.onItemClick(mDataset.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
