/*
 * Shows a mixed timeline of posts in a RecyclerView, picking one of four row layouts per item:
 * text, image gallery, video or audio. getItemViewType sorts each item by which media fields are
 * filled, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and wires
 * the like, share and play buttons. Likes are not applied here but passed to the
 * OnRecyclerItemClick callback with an action string, and sharing goes through system share
 * intents. Paging comes from a scroll listener registered in the constructor, which calls the
 * OnLoadMoreListener at the bottom of the list until setLoaded is called; the caller then appends
 * the next page with setMoreData.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevia.nourapp.App;
import com.sellevia.nourapp.OnRecyclerItemClick;
import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.activities.VideoDetailsActivity;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.utils.FontUtil;
import com.bumptech.glide.Glide;
import com.zna.android.R;

import java.util.ArrayList;

/**
 * A raw RecyclerView.Adapter, so each holder is cast back to its concrete class in
 * onBindViewHolder based on holder.getItemViewType().
 */
public class PostAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, read resources, load images with Glide and start share choosers, and
     * cast to ParentActivity for playback, so it must be a ParentActivity when a play button is
     * tapped.
     */
    Context context;

    /**
     * Backs every position; it is held by reference, so additions made through setMoreData also
     * change the list the caller holds.
     */
    ArrayList<IslamicTimelineResponse> timelineResponses;
    /**
     * Gives the decor view for font setup and starts VideoDetailsActivity for a result; it is also
     * passed to the nested image adapter and App.setRation.
     */
    Activity activity;


    /**
     * Receives the tapped item plus an action string such as "like" or "dislikeVideo"; the adapter
     * never flips content.liked itself.
     */
    OnRecyclerItemClick onItemClick;
    /**
     * Request code sent with the VideoDetailsActivity launch, so the activity's onActivityResult
     * can recognise that result.
     */
    final int REQUEST_UPDATE_LIKE = 25;

    View view;

    /**
     * Instance field rewritten by every YouTube-link bind, so any value that a click handler needs
     * later must be copied to a local.
     */
    String thumbnailID = "";
    /**
     * True from construction; while true, reaching the bottom of the list asks for more data.
     */
    private boolean loading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * May stay null; the scroll listener checks it before each call.
     */
    OnLoadMoreListener onLoadMoreListener;


    /**
     * mView's layout manager is cast to LinearLayoutManager, so any other non-null manager type
     * throws ClassCastException here; the paging listener is attached to mView directly.
     */
    public PostAdapter(final Context context, Activity activity, RecyclerView mView, ArrayList<IslamicTimelineResponse> timelineResponses, OnRecyclerItemClick onItemClick) {
        this.context = context;
        this.timelineResponses = timelineResponses;
        this.activity = activity;
        this.onItemClick = onItemClick;
        this.loading = true;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mView.getLayoutManager();

        mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the last row is fully shown; onScrolled can
                // fire several times there, so onLoadMore may be called repeatedly until setLoaded
                // clears the flag.
                if (loading && !recyclerView.canScrollVertically(1)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }


    /**
     * Nothing in this class sets the flag back to true, so after this call the scroll listener
     * stops asking for more pages.
     */
    public void setLoaded() {
        loading = false;
    }


    /**
     * Appends the new page after the current items. The list is the same ArrayList passed to the
     * constructor or to update(), so the caller's reference sees these changes too. The final
     * notifyDataSetChanged rebinds every row.
     */
    public void setMoreData(ArrayList<IslamicTimelineResponse> data) {
        timelineResponses.addAll(data);
        // The start index is the old size: with 10 items and a page of 5, addAll gives 15 and the
        // range starts at 15 - 5 = 10 with count 5.
        notifyItemRangeInserted(timelineResponses.size() - data.size(), data.size());
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Swaps in the caller's list object instead of copying it, so later setMoreData calls append
     * to that list.
     */
    public void update(ArrayList<IslamicTimelineResponse> data) {
        this.timelineResponses = data;
        notifyDataSetChanged();

    }


    /**
     * Implemented by the screen that fetches the next page; it is called from the scroll listener
     * with no arguments.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order, so video wins over images and images over audio; an item
        // with both images and an audio URL gets type 2. postImages must be non-null for non-video
        // items, and an item with no media at all gets type 1.
        if ((timelineResponses.get(position).postVideoUrl != null && timelineResponses.get(position).postVideoUrl.length() > 0) || (timelineResponses.get(position).postVideoLink != null && timelineResponses.get(position).postVideoLink.length() > 0))
            return 3;
        else if (timelineResponses.get(position).postImages.size() > 0)
            return 2;
        else if (timelineResponses.get(position).postAudioUrl != null && timelineResponses.get(position).postAudioUrl.length() > 0)
            return 4;
        else
            return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Applies the app font to the parent before inflating; the holders then set fonts on their
        // own text views.
        FontUtil.setTypeFace(parent, context, false);

        // Stays null only for a type outside 1–4, and getItemViewType returns nothing else.
        RecyclerView.ViewHolder viewHolder = null;

        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.index_islamic_timeline_posts, parent, false);

                viewHolder = new IslamicTimelinePostHolder(view);
                break;

            case 2:


                view = LayoutInflater.from(context)
                        .inflate(R.layout.index_islamic_timeline_images, parent, false);

                viewHolder = new PhotosIslamicTimelineHolder(view);

                break;


            case 3:


                view = LayoutInflater.from(context)
                        .inflate(R.layout.index_islamic_timeline_videos, parent, false);

                viewHolder = new IslamicTimelineVideoHolder(view);

                break;

            case 4:


                view = LayoutInflater.from(context)
                        .inflate(R.layout.index_islamic_timeline_audio, parent, false);

                viewHolder = new IslamicTimelineAudioHolder(view);


        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry skips every case, so a recycled holder keeps the text, icons and listeners
        // of the row it last showed.
        final IslamicTimelineResponse content = timelineResponses.get(position);

        // Applies the font across the whole window on each bind, not just on this row.
        FontUtil.setTypeFace((ViewGroup) activity.getWindow().getDecorView(), context, false);


        if (content != null)
            switch (holder.getItemViewType()) {
                case 1:
                    final IslamicTimelinePostHolder islamicTimelinePostHolder = (IslamicTimelinePostHolder) holder;


                    // Listeners are set again on every bind so that each lambda captures the item
                    // now at this position, not the one the recycled holder showed before.
                    islamicTimelinePostHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nativeShare(1, content.postContent);
                        }
                    });


                    islamicTimelinePostHolder.islamicTimelineLikes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // content.liked must be non-null; "1" means the user already liked it,
                            // so the tap asks to remove the like.
                            if (content.liked.contentEquals("1"))
                                onItemClick.OnClick(content, "dislike");
                            else
                                onItemClick.OnClick(content, "like");


                        }
                    });


                    // The icon shows content.liked as it was at bind time; after the callback, the
                    // caller must update the item and notify the adapter for the icon to change.
                    if (content.liked.contentEquals("1")) {
                        islamicTimelinePostHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.liked), null, null, null);

                    } else {
                        islamicTimelinePostHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.like), null, null, null);

                    }

                    // With numOfLikes 12 the label is "12 " followed by the like string resource.
                    islamicTimelinePostHolder.islamicTimelineLikes.setText(content.numOfLikes + " " + context.getResources().getString(R.string.like));


                    // An empty or null body hides the whole card container, not just the text
                    // view.
                    if (content.postContent != null && content.postContent.length() > 0) {
                        islamicTimelinePostHolder.islamicTimelinePostCardView.setVisibility(View.VISIBLE);
                        islamicTimelinePostHolder.islamicTimelinePost.setText(content.postContent);
                    } else
                        islamicTimelinePostHolder.islamicTimelinePostCardView.setVisibility(View.GONE);
                    break;

                case 2:
                    final PhotosIslamicTimelineHolder photosHolder = (PhotosIslamicTimelineHolder) holder;


                    photosHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares only the first image, joined to the media base prefix; type 2
                            // guarantees postImages has at least one entry.
                            nativeShare(4, "http://media.example/content/public/" + content.postImages.get(0).imageUrl);


                        }
                    });


                    photosHolder.islamicTimelineLikes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Image posts use their own action names so the callback can tell
                            // which kind of post to update.
                            if (content.liked.contentEquals("1"))
                                onItemClick.OnClick(content, "dislikeImage");
                            else
                                onItemClick.OnClick(content, "likeImage");

                        }
                    });

                    if (content.liked.contentEquals("1")) {
                        photosHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.liked), null, null, null);

                    } else {
                        photosHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.like), null, null, null);

                    }

                    photosHolder.islamicTimelineLikes.setText(content.numOfLikes + " " + context.getResources().getString(R.string.like));


                    // Builds a new nested adapter on every bind and hands it this item's image
                    // list.
                    IslamicTimelineImagesAdapter adapter = new IslamicTimelineImagesAdapter(activity);

                    adapter.setIslamicImages(content.postImages);

                    photosHolder.imagesRecyclerView.setAdapter(adapter);

                    // postTitle must be non-null here, since length() is called without a check.
                    if (content.postTitle.length() > 0) {
                        photosHolder.imageTitleTextView.setVisibility(View.VISIBLE);
                        photosHolder.imageTitleTextView.setText(content.postTitle);
                    } else {
                        photosHolder.imageTitleTextView.setVisibility(View.GONE);
                    }


                    break;
                case 3:
                    final IslamicTimelineVideoHolder videoHolder = (IslamicTimelineVideoHolder) holder;

                    // Tapping anywhere on the video row opens the details screen; the result comes
                    // back under REQUEST_UPDATE_LIKE.
                    videoHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(activity, VideoDetailsActivity.class);
                            // Passing the whole item as an extra requires IslamicTimelineResponse
                            // to be Serializable or Parcelable.
                            in.putExtra("timeLine", content);
                            activity.startActivityForResult(in, REQUEST_UPDATE_LIKE);
                        }
                    });


                    // Default share for uploaded videos; the YouTube-link branch below replaces
                    // this listener with one that shares the raw link.
                    videoHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nativeShare(3, "http://media.example/content/public/" + content.postVideoUrl);


                        }
                    });
                    videoHolder.islamicTimelineLikes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (content.liked.contentEquals("1"))
                                onItemClick.OnClick(content, "dislikeVideo");
                            else
                                onItemClick.OnClick(content, "likeVideo");

                        }
                    });


                    if (content.liked.contentEquals("1")) {
                        videoHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.liked), null, null, null);
                    } else {
                        videoHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.like), null, null, null);

                    }

                    // Video and audio rows show the bare count, unlike the text and image rows,
                    // which add the like label.
                    videoHolder.islamicTimelineLikes.setText(content.numOfLikes + "");


                    // Type 3 means at least one of postVideoUrl or postVideoLink is non-empty, and
                    // an uploaded URL takes priority over a link.
                    if (content.postVideoUrl != null && content.postVideoUrl.length() > 0) {

                        // The thumbnail is a separate file, postVideoThumbnail, loaded from the
                        // same media base prefix.
                        Glide.with(context).load("http://media.example/content/public/" + timelineResponses.get(position).postVideoThumbnail).into(videoHolder.islamicTimelineVideoThumbnail);

                        // Playback is delegated to the hosting activity, so the cast fails if
                        // context is not a ParentActivity.
                        videoHolder.islamicTimelineVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ParentActivity) context).playVideo("http://media.example/content/public/" + content.postVideoUrl);
                            }
                        });

                        if (content.postTitle.length() > 0) {
                            videoHolder.islamicTimelineVideoTextView.setVisibility(View.VISIBLE);
                            videoHolder.islamicTimelineVideoTextView.setText(content.postTitle);
                        } else {
                            videoHolder.islamicTimelineVideoTextView.setVisibility(View.GONE);
                        }
                    } else if (content.postVideoLink != null && content.postVideoLink.length() > 0) {

                        // Take the YouTube video id from the "v=" parameter of the link
                        if (content.postVideoLink.indexOf('&', content.postVideoLink.indexOf("v=")) > 0)
                            thumbnailID = content.postVideoLink.substring(content.postVideoLink.indexOf("v=") + 2, content.postVideoLink.indexOf('&', content.postVideoLink.indexOf("v=")));
                        else
                            thumbnailID = content.postVideoLink.substring(content.postVideoLink.indexOf("v=") + 2);

                        // Captured in a final local because thumbnailID is overwritten by the next
                        // YouTube bind before this row's play button may be tapped. A link
                        // "watch?v=abc&t=5" gives "abc", and "watch?v=abc" gives "abc". Without
                        // "v=", indexOf returns -1, so the id starts at index 1 of the link.
                        final String videoId = thumbnailID;

                        // Builds the YouTube still-image address from the extracted id and its
                        // fixed "0.jpg" image name.
                        String thumbnailUrl = "https://img.youtube.com/vi/" + thumbnailID + "/" + "0.jpg";

                        Glide.with(context).load(thumbnailUrl).into(videoHolder.islamicTimelineVideoThumbnail);

                        // Shares the original link unchanged, with no media prefix added.
                        videoHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                nativeShare(3, content.postVideoLink);

                            }
                        });
                        // Opens the video by id through the hosting activity, then logs the full
                        // link.
                        videoHolder.islamicTimelineVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ParentActivity) context).openYoutubeVideo(videoId);
                                Log.d("URL : ", content.postVideoLink);

                            }
                        });
                        if (content.postTitle.length() > 0) {
                            videoHolder.islamicTimelineVideoTextView.setVisibility(View.VISIBLE);
                            videoHolder.islamicTimelineVideoTextView.setText(content.postTitle);
                        } else {
                            videoHolder.islamicTimelineVideoTextView.setVisibility(View.GONE);
                        }
                    }


                    break;

                case 4:
                    final IslamicTimelineAudioHolder audioHolder = (IslamicTimelineAudioHolder) holder;

                    // Audio shares go through nativeShare type 2, which sends the media-prefixed
                    // URL unchanged.
                    audioHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nativeShare(2, "http://media.example/content/public/" +

                                    content.postAudioUrl);
                        }
                    });


                    audioHolder.islamicTimelineLikes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (content.liked.contentEquals("1"))
                                onItemClick.OnClick(content, "dislikeAudio");
                            else
                                onItemClick.OnClick(content, "likeAudio");

                        }
                    });


                    // Audio rows use a different pair of like drawables from the other three
                    // layouts.
                    if (content.liked.contentEquals("1")) {
                        audioHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_colored), null, null, null);

                    } else {
                        audioHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_uncolored), null, null, null);


                    }

                    audioHolder.islamicTimelineLikes.setText(content.numOfLikes + "");


                    // Type 4 is only chosen when postAudioUrl is non-empty, so this branch always
                    // runs for audio rows.
                    if (content.postAudioUrl != null && content.postAudioUrl.length() > 0) {

                        audioHolder.islamicTimelineAudioPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ((ParentActivity) context).playAudio("http://media.example/content/public/" + content.postAudioUrl);
                            }
                        });

                        if (content.postTitle.length() > 0) {
                            audioHolder.islamicTimelineAudioText.setVisibility(View.VISIBLE);
                            audioHolder.islamicTimelineAudioText.setText(content.postTitle);
                        } else {
                            audioHolder.islamicTimelineAudioText.setVisibility(View.GONE);
                        }
                    }


                    break;
            }


    }

    /**
     * Type 1 sends text with the app's store page link in front; types 2, 3 and 4 send the string
     * as given. Any other number does nothing.
     */
    private void nativeShare(int shareType, String shareContent) {

        switch (shareType) {
            case 1:

                shareTextPost(shareContent);


                break;
            case 2:

                sharePost(shareContent);



                break;
            case 3:

                sharePost(shareContent);


                break;
            case 4:


                sharePost(shareContent);


                break;
        }

    }

    /**
     * Sends the string as plain text through a chooser. No new-task flag is added, so context must
     * be an Activity for startActivity to work.
     */
    private void sharePost(String link) {

        Intent sharing = new Intent(Intent.ACTION_SEND);
        sharing.setType("text/plain");
        sharing.putExtra(Intent.EXTRA_TEXT, link);
        sharing.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimeline");
        context.startActivity(Intent.createChooser(sharing, "Share using"));


    }

    /**
     * The body is the store link, a newline, then the post text; an empty post still shares the
     * link.
     */
    private void shareTextPost(String text) {

        Intent sharing = new Intent(Intent.ACTION_SEND);
        sharing.setType("text/plain");
        String shareBodyText = "https://play.google.com/store/apps/details?id=com.zna.android" + "\n" + text;
        sharing.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        sharing.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimeline");
        context.startActivity(Intent.createChooser(sharing, "Share using"));


    }


    /**
     * Counts the list the adapter holds now, which after update() is the caller's new list.
     */
    @Override
    public int getItemCount() {
        return timelineResponses.size();
    }


    /**
     * Holder for text posts; the fonts are set once here rather than on each bind.
     */
    private class IslamicTimelinePostHolder extends RecyclerView.ViewHolder {


        private TextView islamicTimelinePost;
        private RelativeLayout islamicTimelinePostCardView;
        private TextView islamicTimelineLikes;
        private ImageView islamicTimelineShare;

        private IslamicTimelinePostHolder(View itemView) {
            super(itemView);

            islamicTimelinePost = itemView.findViewById(R.id.islamic_timeline_post);
            islamicTimelinePostCardView = itemView.findViewById(R.id.posts_cardview);
            islamicTimelineLikes = itemView.findViewById(R.id.islamic_timeline_like);
            // The field types require these ids to be a TextView, a RelativeLayout and an ImageView
            // in the text layout, or creation throws ClassCastException.
            islamicTimelineShare = itemView.findViewById(R.id.islamic_timeline_dots);

            islamicTimelinePost.setTypeface(FontUtil.getTypeFace(context));
            islamicTimelineLikes.setTypeface(FontUtil.getTypeFace(context));


        }
    }

    /**
     * Holder for image posts; the nested list scrolls horizontally and its size is fixed, so
     * changes to its content do not trigger a relayout of the list itself.
     */
    private class PhotosIslamicTimelineHolder extends RecyclerView.ViewHolder {


        private RecyclerView imagesRecyclerView;
        private TextView imageTitleTextView;
        private TextView islamicTimelineLikes;
        private ImageView islamicTimelineShare;

        private PhotosIslamicTimelineHolder(View itemView) {
            super(itemView);


            imagesRecyclerView = itemView.findViewById(R.id.islamic_timeline_images_recyclerview);
            imageTitleTextView = itemView.findViewById(R.id.image_title_textview);
            islamicTimelineLikes = itemView.findViewById(R.id.islamic_timeline_like);
            islamicTimelineShare = itemView.findViewById(R.id.islamic_timeline_dots);
            imagesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            imagesRecyclerView.setHasFixedSize(true);


        }
    }

    /**
     * Holder for video posts; it keeps itemView in view so the bind step can attach the row click
     * that opens the details screen.
     */
    private class IslamicTimelineVideoHolder extends RecyclerView.ViewHolder {


        private ImageView islamicTimelineVideoThumbnail;
        private TextView islamicTimelineVideoTextView;
        private ImageView islamicTimelineVideoPlayIcon;
        private TextView islamicTimelineLikes;
        ImageView islamicTimelineShare;
        View view;

        private IslamicTimelineVideoHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            islamicTimelineVideoThumbnail = itemView.findViewById(R.id.islamic_timeline_video_thumbnail);
            islamicTimelineVideoTextView = itemView.findViewById(R.id.video_title_textview);
            islamicTimelineVideoPlayIcon = itemView.findViewById(R.id.ic_playvideo);
            islamicTimelineLikes = itemView.findViewById(R.id.islamic_timeline_like);
            islamicTimelineShare = itemView.findViewById(R.id.islamic_timeline_dots);
            // Called once per holder at creation, so it is not repeated on each bind.
            App.setRation(islamicTimelineVideoThumbnail, activity);


        }
    }

    private class IslamicTimelineAudioHolder extends RecyclerView.ViewHolder {


        private TextView islamicTimelineAudioText;
        private ImageView islamicTimelineAudioPlay;
        private TextView islamicTimelineLikes;
        /**
         * Unlike the other holders, share is typed as a TextView here, so the audio layout's
         * islamic_timeline_dots must be a TextView or the cast in this constructor throws.
         */
        private TextView islamicTimelineShare;


        public IslamicTimelineAudioHolder(View itemView) {
            super(itemView);
            islamicTimelineAudioText = itemView.findViewById(R.id.audio_title_textview);
            islamicTimelineAudioPlay = itemView.findViewById(R.id.ic_playaudio);
            islamicTimelineLikes = itemView.findViewById(R.id.islamic_timeline_like);
            islamicTimelineShare = itemView.findViewById(R.id.islamic_timeline_dots);

        }
    }

}
