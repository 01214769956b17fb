/*
 * Shows one post's images as a strip of thumbnails that opens a full-screen viewer on tap.
 * setIslamicImages fills two lists in step: the response objects used for binding, and full image
 * URLs that ImageViewer pages through. Each thumbnail is loaded with Glide from the media host
 * prefix joined to its relative path. A tap opens the viewer at that image's index.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellevia.nourapp.models.responses.IslamicTimelineImagesResponse;
import com.bumptech.glide.Glide;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IslamicTimelineImagesAdapter extends RecyclerView.Adapter<IslamicTimelineImagesAdapter.ImageViewHolder> {

    private List<IslamicTimelineImagesResponse> islamicImages = Collections.emptyList();
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Full URLs at the same indexes as islamicImages. The viewer is given this list, so both lists
     * must stay aligned.
     */
    private List<String> imagesUrl;

    public IslamicTimelineImagesAdapter(Activity context) {
        this.context = context;
        islamicImages = new ArrayList<>();
        imagesUrl = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.index_images, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {


        // The relative imageUrl is joined to the fixed media host prefix before Glide loads it
        // into the thumbnail.
        Glide.with(context).load("http://media-host.example/backend/public/".concat(islamicImages.get(position).imageUrl)).into(holder.islamicImage);
        holder.islamicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with three images, tapping the second opens the viewer at index 1, and
                // the user can swipe to the others.
                new ImageViewer.Builder(context, imagesUrl).setStartPosition(position).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return islamicImages.size();
    }

    public void setIslamicImages(List<IslamicTimelineImagesResponse> islamicTimelineImagesResponse) {
        islamicImages.addAll(islamicTimelineImagesResponse);
        for (int i = 0; i < islamicTimelineImagesResponse.size(); i++) {
            // The full URLs are built from islamicImages by index. On a fresh adapter, as
            // IslamicTimelineAdapter creates for each bind, both lists hold the same images in the
            // same order.
            imagesUrl.add("http://media-host.example/backend/public/".concat(islamicImages.get(i).imageUrl));
        }
        notifyDataSetChanged();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView islamicImage;

        public ImageViewHolder(View itemView) {
            super(itemView);

            islamicImage = itemView.findViewById(R.id.islamic_timeline_image);
        }


    }
}
