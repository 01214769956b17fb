/*
 * Shows one timeline post passed in the "timeLine" intent extra: its text, a like counter the user
 * can toggle against the server, a share action and a thumbnail that opens the video. onCreate
 * reads the post and calls viewData. viewData picks between an uploaded video (postVideoUrl) and
 * an external YouTube link (postVideoLink) and wires the click listeners for that case. The like
 * and dislike callbacks edit the same post object in place, so the next tap on the counter sends
 * the opposite request. The activity result starts as RESULT_CANCELED and becomes
 * RESULT_FIRST_USER once a like change succeeds, so the caller can tell the post changed.
 */
package com.sellevia.nourapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.models.responses.LikeDislikeRespone;
import com.sellevia.nourapp.utils.FontUtil;
import com.bumptech.glide.Glide;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailsActivity extends ParentActivity {

    /**
     * The post shown here; read from the intent in onCreate and changed in place by the like
     * callbacks, so it holds the latest confirmed like state.
     */
    IslamicTimelineResponse timelineResponse;

    ImageView imageView, share, playIcon;
    TextView video_title, full_description, like;

    RecyclerView imageRecyclerView;

    /**
     * thumbnailID holds the YouTube video ID cut from postVideoLink; the play listener reads it
     * later, so it is a field rather than a local.
     */
    String thumbnailID, userDeviceID;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), VideoDetailsActivity.this, false);
        video_title = findViewById(R.id.title);
        setTitle();
        context = VideoDetailsActivity.this;
        full_description = findViewById(R.id.full_description);
        share = findViewById(R.id.share);
        like = findViewById(R.id.like);
        imageView = findViewById(R.id.image);
        playIcon = findViewById(R.id.playIcon);
        imageRecyclerView = findViewById(R.id.islamic_timeline_images_recyclerview);
        // The extra must be present and of this type, since every later step reads its fields.
        timelineResponse = (IslamicTimelineResponse) getIntent().getSerializableExtra("timeLine");
        // The device's ANDROID_ID is sent with the like and dislike requests to identify this
        // user.
        userDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        setTextView(timelineResponse.postTitle);
        // Default result for the caller; the like callbacks change it to RESULT_FIRST_USER after a
        // confirmed change.
        setResult(RESULT_CANCELED);
        // Must run after the views and timelineResponse are assigned above, since it reads both.
        viewData();
    }

    // Like a post
    public void islamicTimelineLike(String postID, final IslamicTimelineResponse post) {
        // Sends the like asynchronously; the post and the UI change only when the HTTP call
        // succeeds and the body's status field is 200. Example: a post with 4 likes and liked "0"
        // becomes liked "1" with 5 shown and the filled icon.
        ConnectionManager.getNewApiManager().likeTimlinePost(postID, userDeviceID).enqueue(new Callback<LikeDislikeRespone>() {
            @Override
            public void onResponse(Call<LikeDislikeRespone> call, Response<LikeDislikeRespone> response) {
                if (response.isSuccessful()) {
                    {
                        if (response.body().status == 200) {
                            post.liked = "1";
                            post.numOfLikes++;
                            like.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.liked), null, null, null);
                            like.setText(post.numOfLikes + "");
                            setResult(RESULT_FIRST_USER);
                        }
                    }
                } else {
                    // A non-2xx HTTP reply shows a generic toast and leaves the like state as it
                    // was.
                    Toast.makeText(getBaseContext(), "ERROR", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<LikeDislikeRespone> call, Throwable t) {

            }
        });
    }

    // Dislike a post
    public void islamicTimelineDislike(String postID, final IslamicTimelineResponse post) {
        // Mirror of islamicTimelineLike: on status 200 it sets liked to "0", lowers the count by
        // one and swaps back to the unliked icon, so 5 becomes 4.
        ConnectionManager.getNewApiManager().dislikeTimlinePost(postID, userDeviceID).enqueue(new Callback<LikeDislikeRespone>() {
            @Override
            public void onResponse(Call<LikeDislikeRespone> call, Response<LikeDislikeRespone> response) {
                if (response.isSuccessful()) {
                    if (response.body().status == 200) {
                        post.liked = "0";
                        post.numOfLikes--;
                        like.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.like), null, null, null);
                        like.setText(post.numOfLikes + "");
                        setResult(RESULT_FIRST_USER);
                    }

                } else {
                    Toast.makeText(getBaseContext(), "ERROR", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<LikeDislikeRespone> call, Throwable t) {

            }

        });
    }

    private void viewData() {

        // Shows postContent by default; for YouTube posts with a title this text is replaced
        // further down.
        full_description.setText(timelineResponse.postContent);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 goes to sharePost, so the shared text is the uploaded video's full URL;
                // for YouTube posts this listener is replaced below.
                nativeShare(3, "http://app-backend.example/backend/public/".concat(timelineResponse.postVideoUrl));
            }
        });
        like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // If post is liked
                if (timelineResponse.liked.contentEquals("1")) {
                    islamicTimelineDislike(timelineResponse.postID + "", timelineResponse);

                }
                // If post isn't liked
                else {
                    islamicTimelineLike(timelineResponse.postID + "", timelineResponse);
                }
            }
        });
        // checking liking or disliking
        if (timelineResponse.liked.contentEquals("1")) {
            like.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(VideoDetailsActivity.this, R.drawable.liked), null, null, null);
        } else {

            like.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(VideoDetailsActivity.this, R.drawable.like), null, null, null);
        }

        like.setText(timelineResponse.numOfLikes + "");

        // An uploaded video wins when postVideoUrl is non-empty; otherwise a non-empty
        // postVideoLink is treated as a YouTube link; with neither, the image and play icon get no
        // content or listener.
        if (timelineResponse.postVideoUrl != null && timelineResponse.postVideoUrl.length() > 0) {
            // The thumbnail path is relative to the same backend base as the video and is read
            // here without its own check.
            String thumbnailUrl = "http://app-backend.example/backend/public/".concat(timelineResponse.postVideoThumbnail);
            Glide.with(VideoDetailsActivity.this).load(thumbnailUrl).into(imageView);
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videoUrl = "http://app-backend.example/backend/public/".concat(timelineResponse.postVideoUrl);
                    // Goes to this class's playVideo override, which opens the full-screen player.
                    playVideo(videoUrl);
                }
            });
            // For uploaded videos the title goes into the title view, which is made visible only
            // here.
            if (timelineResponse.postTitle.length() > 0) {
                video_title.setVisibility(View.VISIBLE);
                video_title.setText(timelineResponse.postTitle);
            }
        } else if (timelineResponse.postVideoLink != null && timelineResponse.postVideoLink.length() > 0) {
            // Takes the text between "v=" and the first '&' after it. For example,
            // "...watch?v=abc123&t=42s" gives "abc123", and "...watch?v=abc123" gives "abc123".
            if (timelineResponse.postVideoLink.indexOf('&', timelineResponse.postVideoLink.indexOf("v=")) > 0) {
                thumbnailID = timelineResponse.postVideoLink.substring(timelineResponse.postVideoLink.indexOf("v=") + 2, timelineResponse.postVideoLink.indexOf('&', timelineResponse.postVideoLink.indexOf("v=")));
            } else {
                thumbnailID = timelineResponse.postVideoLink.substring(timelineResponse.postVideoLink.indexOf("v=") + 2);
            }
            // Builds the YouTube still-image URL from the extracted ID.
            String imageUrl = "https://img.youtube.com/vi/" + thumbnailID + "/0.jpg";
            Glide.with(VideoDetailsActivity.this).load(imageUrl).into(imageView);
            // A view holds one click listener, so this replaces the backend-URL share set above
            // and shares the original link.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeShare(3, timelineResponse.postVideoLink);
                }
            });
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes only the extracted ID, not the full link.
                    openYoutubeVideo(thumbnailID);
                    Log.d("URL : ", timelineResponse.postVideoLink);
                }
            });
            // For YouTube posts the title is written into the description view, replacing the
            // postContent set earlier.
            if(timelineResponse.postTitle.length() > 0){
                full_description.setVisibility(View.VISIBLE);
                full_description.setText(timelineResponse.postTitle);
            }
        }
    }

    /**
     * Picks the share form by type: 1 puts the store link before the content, 2 to 4 share the
     * content as is, and any other value does nothing. Callers here pass 3.
     */
    private void nativeShare(int type, String content) {
        switch (type) {
            case 1:

                shareTextPost(content);
                break;
            case 2:
                sharePost(content);
                break;
            case 3:
                sharePost(content);
                break;
            case 4:
                sharePost(content);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system chooser with a plain-text ACTION_SEND; the subject is the same for every
     * share.
     */
    private void sharePost(String content) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, content);
        i.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimeline");
        startActivity(Intent.createChooser(i, "Share using"));
    }

    private void shareTextPost(String content) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // The store link and the content are joined by a newline into one text extra.
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zna.android\n" + content);
        i.putExtra(Intent.EXTRA_SUBJECT, "IslamicTimeline");
        startActivity(Intent.createChooser(i, "Share using"));
    }

    /**
     * Overrides the ParentActivity hook so playback opens VideoFullScreenActivity, which reads the
     * URL back from the "vurl" extra.
     */
    @Override
    public void playVideo(String url) {
        Intent intent = new Intent(VideoDetailsActivity.this, VideoFullScreenActivity.class);
        intent.putExtra("vurl", url);
        startActivity(intent);

    }
}
