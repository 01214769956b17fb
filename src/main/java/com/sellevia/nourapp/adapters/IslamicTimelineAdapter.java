/*
 * Shows a feed of timeline posts, giving each post one of four row layouts: plain text, image
 * strip, video or audio. getItemViewType picks the layout from the fields the post fills.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it and wires the
 * like, share and play controls. Playback goes to the owning activity's playVideo, playAudio and
 * openYoutubeVideo, and sharing goes through nativeShare to an Android share chooser. setContent
 * adds posts to the end of the list and refreshes the whole list.
 */
package com.sellevia.nourapp.adapters;

import android.content.Intent;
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

import com.sellevia.nourapp.activities.IslamicTimelineActivity2;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.bumptech.glide.Glide;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IslamicTimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by a mutable list in the constructor so that setContent can append to it.
     */
    public List<IslamicTimelineResponse> islamicList = Collections.emptyList();
    private IslamicTimelineActivity2 context;
    private LayoutInflater inflater;
    private String thumbnailID = "";

    public IslamicTimelineAdapter(IslamicTimelineActivity2 context) {
        this.context = context;
        islamicList = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in priority order: a video URL or link makes type 3 even if images or
        // audio exist, then images make type 2, then audio makes type 4, else type 1. postImages
        // is read without a null check, so it must be non-null for any post without video.
        if ((islamicList.get(position).postVideoUrl != null && islamicList.get(position).postVideoUrl.length() > 0)
                || islamicList.get(position).postVideoLink != null && islamicList.get(position).postVideoLink.length() > 0) {
            return 3;
        } else if (islamicList.get(position).postImages.size() > 0) {
            return 2;
        } else if (islamicList.get(position).postAudioUrl != null && islamicList.get(position).postAudioUrl.length() > 0) {
            return 4;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.index_islamic_timeline_posts, parent, false);
                viewHolder = new IslamicTimelinePostHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.index_islamic_timeline_images, parent, false);
                viewHolder = new PhotosIslamicTimelineHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.index_islamic_timeline_videos, parent, false);
                viewHolder = new IslamicTimelineVideoHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.index_islamic_timeline_audio, parent, false);
                viewHolder = new IslamicTimelineAudioHolder(view);

        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final IslamicTimelineResponse content = islamicList.get(position);
        if (content != null) {

            // The holder's view type came from getItemViewType for this same position, so each
            // cast below matches the holder made in onCreateViewHolder.
            switch (holder.getItemViewType()) {

                case 1:
                    final IslamicTimelinePostHolder islamicTimelinePostHolder = (IslamicTimelinePostHolder) holder;

                    islamicTimelinePostHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Share type 1 sends the post text through shareTextPost, which puts
                            // the app's store listing link in front of it.
                            nativeShare(1, content.postContent);
                        }
                    });

                    islamicTimelinePostHolder.islamicTimelineLikes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            content.liked.contentEquals("1");
                        }
                    });

                    // A liked value of "1" means liked. Both icons are set explicitly because a
                    // recycled holder may still show the last post's icon.
                    if (content.liked.contentEquals("1")) {
                        islamicTimelinePostHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_colored), null, null, null);
                    } else {
                        islamicTimelinePostHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_uncolored), null, null, null);
                    }

                    islamicTimelinePostHolder.islamicTimelineLikes.setText("" + content.numOfLikes);


                    // The text card is hidden for posts with no body, so a type-1 row can show
                    // only the like and share bar.
                    if (content.postContent != null && content.postContent.length() > 0) {
                        islamicTimelinePostHolder.islamicTimelinePostCardView.setVisibility(View.VISIBLE);
                        islamicTimelinePostHolder.islamicTimelinePost.setText(content.postContent);
                    } else {
                        islamicTimelinePostHolder.islamicTimelinePostCardView.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    final PhotosIslamicTimelineHolder photosIslamicTimelineHolder = (PhotosIslamicTimelineHolder) holder;

                    photosIslamicTimelineHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type 2 is only chosen when postImages is non-empty, so the first
                            // image always exists. Its relative path is joined to the fixed media
                            // host prefix to make a full URL.
                            nativeShare(4, "http://media-host.example/backend/public/".concat(content.postImages.get(0).imageUrl));
                        }
                    });

                    photosIslamicTimelineHolder.islamicTimelineLikes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            content.liked.contentEquals("1");
                        }
                    });

                    if (content.liked.contentEquals("1")) {
                        photosIslamicTimelineHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_colored), null, null, null);
                    } else {
                        photosIslamicTimelineHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_uncolored), null, null, null);

                    }

                    photosIslamicTimelineHolder.islamicTimelineLikes.setText("" + content.numOfLikes);

                    // A new images adapter is built for each bind, so the nested strip never shows
                    // images from a post bound to this holder earlier.
                    IslamicTimelineImagesAdapter imagesAdapter = new IslamicTimelineImagesAdapter(context);
                    imagesAdapter.setIslamicImages(content.postImages);
                    photosIslamicTimelineHolder.imagesRecyclerView.setAdapter(imagesAdapter);
                    // The title view is hidden when postTitle is empty and shown otherwise.
                    // postTitle must be non-null here.
                    if (!(content.postTitle.length() <= 0)) {
                        photosIslamicTimelineHolder.imageTitleTextView.setVisibility(View.VISIBLE);
                        photosIslamicTimelineHolder.imageTitleTextView.setText(content.postTitle);
                    } else {
                        photosIslamicTimelineHolder.imageTitleTextView.setVisibility(View.GONE);
                    }
                    break;

                case 3:
                    final IslamicTimelineVideoHolder videoHolder = (IslamicTimelineVideoHolder) holder;
                    // This shares the hosted video's full URL. The link branch below replaces the
                    // listener so it shares the raw link instead.
                    videoHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            nativeShare(3, "http://media-host.example/backend/public/".concat(content.postVideoUrl));
                        }
                    });

                    videoHolder.islamicTimelineLikes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            content.liked.contentEquals("1");
                        }
                    });

                    if (content.liked.contentEquals("1")) {
                        videoHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_colored), null, null, null);
                    } else {
                        videoHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_uncolored), null, null, null);

                    }

                    videoHolder.islamicTimelineLikes.setText("" + content.numOfLikes);

                    // A hosted video file takes priority over an external link when both are set.
                    if (content.postVideoUrl != null && content.postVideoUrl.length() > 0) {

                        Glide.with(context).load("http://media-host.example/backend/public/".concat(islamicList.get(position).postVideoThumbnail)).into(videoHolder.islamicTimelineVideoThumbnail);

                        videoHolder.islamicTimelineVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.playVideo("http://media-host.example/backend/public/".concat(content.postVideoUrl));
                            }
                        });
                        if (!(content.postTitle.length() <= 0)) {
                            videoHolder.islamicTimelineVideoTextView.setVisibility(View.VISIBLE);
                            videoHolder.islamicTimelineVideoTextView.setText(content.postTitle);
                        } else {
                            videoHolder.islamicTimelineVideoTextView.setVisibility(View.GONE);
                        }
                        // This break leaves the switch early for hosted videos, so the link branch
                        // runs only when postVideoUrl is empty.
                        break;
                    } else if (content.postVideoLink != null && content.postVideoLink.length() > 0) {
                        // the YouTube video id follows "v=" and ends before any further query parameter
                        if (content.postVideoLink.indexOf('&', content.postVideoLink.indexOf("v=")) > 0) {
                            // The id runs from just after "v=" to the next '&'. For
                            // "watch?v=abc123&t=10" it is "abc123"; for "watch?v=abc123" the else
                            // branch takes the rest of the string, giving the same id.
                            thumbnailID = content.postVideoLink.substring(content.postVideoLink.indexOf("v=") + 2, content.postVideoLink.indexOf('&', content.postVideoLink.indexOf("v=")));
                        } else {
                            thumbnailID = content.postVideoLink.substring (content.postVideoLink.indexOf("v=") + 2);

                        }

                        // The play listener keeps this row's id; the field holds the last bound one.
                        final String videoID = thumbnailID;
                        // The thumbnail comes from YouTube's public image host, addressed by the
                        // extracted id.
                        String videoThumbnail = "https://img.youtube.com/vi/".concat(thumbnailID).concat("/0.jpg");

                        Glide.with(context).load(videoThumbnail).into(videoHolder.islamicTimelineVideoThumbnail);

                        // This replaces the share listener set above, so link videos share the
                        // original link rather than a path on the media host.
                        videoHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                nativeShare(3, content.postVideoLink);
                            }
                        });

                        videoHolder.islamicTimelineVideoPlayIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.openYoutubeVideo(videoID);
                                Log.d("URL : ", content.postVideoLink);
                            }
                        });
                        if (!(content.postTitle.length() <= 0)) {
                            videoHolder.islamicTimelineVideoTextView.setVisibility(View.VISIBLE);
                            videoHolder.islamicTimelineVideoTextView.setText(content.postTitle);
                        } else {
                            videoHolder.islamicTimelineVideoTextView.setVisibility(View.GONE);
                        }
                    }

                    break;
                case 4:
                    final IslamicTimelineAudioHolder audioHolder = (IslamicTimelineAudioHolder) holder;
                    // Share type 2 sends the full audio URL through the plain sharePost.
                    audioHolder.islamicTimelineShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            nativeShare(2, "http://media-host.example/backend/public/".concat(content.postAudioUrl));
                        }
                    });

                    audioHolder.islamicTimelineLikes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            content.liked.contentEquals("1");
                        }
                    });

                    if (content.liked.contentEquals("1")) {
                        audioHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_colored), null, null, null);
                    } else {
                        audioHolder.islamicTimelineLikes.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_like_uncolored), null, null, null);

                    }

                    audioHolder.islamicTimelineLikes.setText("" + content.numOfLikes);


                    // Type 4 is only chosen when postAudioUrl is non-empty, so this check always
                    // passes for rows of this type.
                    if (content.postAudioUrl != null && content.postAudioUrl.length() > 0) {
                        audioHolder.islamicTimelineAudioPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The activity plays the audio from the media host prefix joined
                                // to the relative path.
                                context.playAudio("http://media-host.example/backend/public/".concat(content.postAudioUrl));
                            }
                        });

                        if (!(content.postTitle.length() <= 0)) {
                            audioHolder.islamicTimelineAudioText.setVisibility(View.VISIBLE);
                            audioHolder.islamicTimelineAudioText.setText(content.postTitle);
                        } else {
                            audioHolder.islamicTimelineAudioText.setVisibility(View.GONE);
                        }
                    }
            }
        }
    }

    @Override
    public int getItemCount() {

        return (islamicList != null) ? islamicList.size() : 0;
    }

    public void setContent(List<IslamicTimelineResponse> islamicTimelineResponse) {

        // Posts are appended to what is already shown, so each call adds a page rather than
        // replacing the feed.
        islamicList.addAll(islamicTimelineResponse);
        notifyDataSetChanged();
    }

    private void nativeShare(int shareType, String shareContent) {
        // Type 1 goes to shareTextPost; types 2, 3 and 4 share the given string unchanged; any
        // other type shares nothing.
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

    private class IslamicTimelineAudioHolder extends RecyclerView.ViewHolder {
        private TextView islamicTimelineAudioText;
        private ImageView islamicTimelineAudioPlay;
        private TextView islamicTimelineLikes;
        private TextView islamicTimelineShare;


        public IslamicTimelineAudioHolder(View itemView) {
            super(itemView);

            islamicTimelineAudioText = itemView.findViewById(R.id.audio_title_textview);
            islamicTimelineAudioPlay = itemView.findViewById(R.id.ic_playaudio);
            islamicTimelineLikes = itemView.findViewById(R.id.islamic_timeline_like);
            islamicTimelineShare = itemView.findViewById(R.id.islamic_timeline_dots);

        }
    }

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
            // The strip's horizontal layout manager is set once per holder, while its adapter is
            // swapped on each bind.
            imagesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            imagesRecyclerView.setHasFixedSize(true);
        }
    }

    private class IslamicTimelineVideoHolder extends RecyclerView.ViewHolder {
        private ImageView islamicTimelineVideoThumbnail;
        private TextView islamicTimelineVideoTextView;
        private ImageView islamicTimelineVideoPlayIcon;
        private TextView islamicTimelineLikes;
        private ImageView islamicTimelineShare;


        private IslamicTimelineVideoHolder(View itemView) {
            super(itemView);

            islamicTimelineVideoThumbnail = itemView.findViewById(R.id.islamic_timeline_video_thumbnail);
            islamicTimelineVideoTextView = itemView.findViewById(R.id.video_title_textview);
            islamicTimelineVideoPlayIcon = itemView.findViewById(R.id.ic_playvideo);
            islamicTimelineLikes = itemView.findViewById(R.id.islamic_timeline_like);
            islamicTimelineShare = itemView.findViewById(R.id.islamic_timeline_dots);

        }
    }

    private class IslamicTimelinePostHolder extends RecyclerView.ViewHolder {
        private RelativeLayout islamicTimelinePostCardView;
        private TextView islamicTimelinePost;
        private TextView islamicTimelineLikes;
        private ImageView islamicTimelineShare;


        private IslamicTimelinePostHolder(View itemView) {
            super(itemView);

            islamicTimelinePost = itemView.findViewById(R.id.islamic_timeline_post);
            islamicTimelinePostCardView = itemView.findViewById(R.id.posts_cardview);
            islamicTimelineLikes = itemView.findViewById(R.id.islamic_timeline_like);
            islamicTimelineShare = itemView.findViewById(R.id.islamic_timeline_dots);
        }
    }

    /**
     * Sends the link as plain text with a fixed subject, letting the user pick the target app from
     * a chooser.
     */
    private void sharePost(String androidLink) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, androidLink);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimeline");
        context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }

    private void shareTextPost(String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The store listing link goes first and the post text follows on a new line, so the shared
        // message advertises the app.
        String shareBody = "https://play.google.com/store/apps/details?id=com.zna.android" + "\n" +
                text;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimeline");
        context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }
}
