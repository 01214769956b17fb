/*
 * Shows a list of videos with thumbnails and plays one chosen row at a time. Each bind tags the
 * row's VideoView and thumbnail with "v_" and "p_" plus the position. playVideoAtPosition finds
 * views through the RecyclerView by those tags, so it reaches only rows that are currently bound
 * and attached. The per-item videoIsPlaying flag and the playingPosition field record which row
 * plays. When playback prepares or completes, the affected row is rebound, and onBindViewHolder
 * shows or hides the thumbnail from the flag.
 */
package com.sellevia.nourapp.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.VideoPlayingViewHolder> {

    /**
     * A single controller is shared by all rows and re-anchored to whichever VideoView is started.
     */
    MediaController mediaController;
    public static class VideoPlayingViewHolder extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public ImageView thumbNail;
        ArrayList<IslamicTimelineResponse> contentText;
        public VideoPlayingViewHolder(View v) {
            super(v);
            videoView = v.findViewById(R.id.videoView);
            thumbNail = v.findViewById(R.id.thumbNail);
        }
    }

    private int mCurrentItemId = 0;
    private final Context mContext;

    private final RecyclerView mRecyclerView;
    private final List<IslamicTimelineResponse> mItems;

    public void playVideoAtPosition(final int position) {
        // Stops the previously playing row first. If that row is off screen, or playingPosition is
        // still -1, no view carries the tag and nothing is stopped.
        VideoView videoView = mRecyclerView.findViewWithTag("v_" + playingPosition);
        if(videoView!=null){
            videoView.stopPlayback();
        }

        final VideoView newVideoView = mRecyclerView.findViewWithTag("v_" + position);


        mediaController.removeAllViews();
        if (newVideoView != null) {
            mediaController.setAnchorView(newVideoView);
            newVideoView.setMediaController(mediaController);



            // The full address joins the base path with the item's relative postVideoUrl.
            newVideoView.setVideoURI(Uri.parse("http://media.example/backend/public/"+mItems.get(position).postVideoUrl));
            newVideoView.start();

            newVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Runs only when a different row was playing: its flag is cleared and it is
                    // rebound so its thumbnail shows again. For example, with row 2 playing and
                    // row 5 started, row 2 is rebound and playingPosition becomes 5.
                    if(playingPosition!=-1&&playingPosition!=position) {
                        Log.e("Video_View_STOP_1", playingPosition+"");
                        mItems.get(playingPosition).videoIsPlaying = false;
                        notifyItemChanged(playingPosition);
                    }
                    // The new row is not rebound, so its thumbnail is hidden directly through its
                    // tag.
                    ImageView thumbNail = mRecyclerView.findViewWithTag("p_" + position);
                    if (thumbNail != null)
                        thumbNail.setVisibility(View.GONE);

                    Log.e("Video_View_START", position+"");
                    mItems.get(position).videoIsPlaying = true;
                    playingPosition = position;
                }
            });
            newVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the flag is cleared and the row rebound to show the thumbnail
                    // again. playingPosition itself is kept; -1 means no video ever started.
                    if (playingPosition == -1) return;
                    mItems.get(playingPosition).videoIsPlaying = false;
                    Log.e("Video_View_STOP_2", playingPosition+"");

                    notifyItemChanged(playingPosition);
                }
            });
        }

    }

    /**
     * Stays -1 until the first video prepares. After that it holds the index of the last row whose
     * video prepared.
     */
    int playingPosition=-1;
    public MediaAdapter(final Context context, RecyclerView recyclerView, List<IslamicTimelineResponse> list) {
        mContext = context;
        mItems = list;
        mRecyclerView = recyclerView;
        mediaController = new MediaController(context);


    }

    /**
     * Items are appended at the end, so only the last position is reported as inserted.
     */
    public void addItem(IslamicTimelineResponse item) {
        mItems.add(item);

        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Positions after the removed row shift down by one.
     */
    public void removeItem(int position) {
        mItems.remove(position);

        notifyItemRemoved(position);
    }

    @Override
    public VideoPlayingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_video, parent, false);

        return new VideoPlayingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoPlayingViewHolder holder, final int position) {

        // Rows whose item is not playing show the thumbnail again. They also stop a reused
        // VideoView that is still playing, so a recycled holder does not keep playing under a
        // different item.
        if (mItems.get(position).videoIsPlaying) {
            holder.thumbNail.setVisibility(View.GONE);
        } else {
            holder.thumbNail.setVisibility(View.VISIBLE);
            if(holder.videoView.isPlaying())
                holder.videoView.stopPlayback();
        }
        // important must set tag("v_"+position) tag("p_"+position)
        holder.videoView.setTag("v_" + (position));
        // These tags are the only link playVideoAtPosition has to a row's views, so each rebind
        // has to rewrite them for the new position.
        holder.thumbNail.setTag("p_" + (position));


        // Thumbnails load on every bind from the base path plus postVideoThumbnail, through the
        // app-wide image loader and options.
        NourApp.imageLoader.displayImage("http://media.example/backend/public/"+mItems.get(position).postVideoThumbnail, holder.thumbNail, NourApp.options);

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
