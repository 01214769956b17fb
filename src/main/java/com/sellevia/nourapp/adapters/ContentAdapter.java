/*
 * Shows a list of content items whose row kind is fixed once, from the first item's type: text
 * rows with more, share and copy actions, audio rows with an in-row player, or an icon-and-title
 * row for every other type. Audio rows share one MediaPlayer field, and each Content's playState
 * records whether its row shows the play button (PLAY), a spinner (LOADING) or the selected button
 * while playing (PAUSE). Starting a track first resets every other item to PLAY and releases the
 * previous player, so one track plays at a time; releaseAudio is public so the host can free the
 * player.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.models.Content;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.io.IOException;
import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.GeneralViewHolder> {
    private Activity mContext;
    public ArrayList<Content> mDataset;
    /**
     * The one player shared by all audio rows; playAudio releases the previous one before making a
     * new one, and releaseAudio nulls it.
     */
    MediaPlayer mp;

    /**
     * Callbacks used only by text rows, for the more and share buttons.
     */
    OnMoreClicked onMoreClicked;
    OnShareClicked onShareClicked;

    //The type of of Content;
    enum AdapterType {TEXT, VIDEO, IMAGES, DOC, MULTIABLE, AUDIO}

    /**
     * Set in the constructor and read by both onCreateViewHolder and onBindViewHolder, so every
     * row uses the same holder class and the casts in binding match.
     */
    AdapterType adapterType;


    /**
     * Every item not already in PLAY is set to PLAY and its row is rebound, so any spinner or
     * playing button elsewhere returns to the play icon. Items already in PLAY are not notified,
     * so no needless rebinds happen.
     */
    private void closeOpenAudio() {


        for (int i = 0; i < mDataset.size(); i++) {
            Content c = mDataset.get(i);
            if (c.playState != Content.PlayState.PLAY) {
                c.playState = Content.PlayState.PLAY;
                notifyItemChanged(i);
            }
        }
    }


    /**
     * Stops and frees the shared player; a second call does nothing, since mp is set to null.
     */
    public void releaseAudio() {
        if (mp != null) {

            mp.stop();
            mp.release();
            mp = null;
        }
    }


    public interface OnMoreClicked {
        public void onClicked(Content content);
    }

    public interface OnShareClicked {
        public void onClicked(Content content);
    }

    /**
     * An inner, non-static class, so subclasses can reach the adapter's mp, mDataset and
     * notifyItemChanged.
     */
    public class GeneralViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public ImageView thumbnailImageView;
        public ImageView lockedImageView;


        public GeneralViewHolder(View itemView) {
            super(itemView);
            thumbnailImageView = itemView.findViewById(R.id.ImageView_Icon);
            titleTextView = itemView.findViewById(R.id.TextView_Title);
            lockedImageView = itemView.findViewById(R.id.ImageView_Lock);
        }
    }

    /**
     * title looks up TextView_Title again, so it is the same view as the inherited titleTextView.
     */
    public class TextViewHolder extends GeneralViewHolder {
        public TextView title;
        public TextView desc;

        public View like;
        public View share;
        public View more, copy;


        public TextViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.TextView_Title);
            more = itemView.findViewById(R.id.more);
            desc = itemView.findViewById(R.id.desc);
            share = itemView.findViewById(R.id.share);
            like = itemView.findViewById(R.id.like);
            copy = itemView.findViewById(R.id.copy);

        }
    }

    public class AudioViewHolder extends GeneralViewHolder {
        public TextView TextView_Title;
        public ImageView play;
        public View loading;

        public AudioViewHolder(View itemView) {
            super(itemView);
            play = itemView.findViewById(R.id.play);
            TextView_Title = itemView.findViewById(R.id.TextView_Title);
            loading = itemView.findViewById(R.id.loading);
        }

        /**
         * The play button's selected state tells the two visible states apart: unselected for
         * PLAY, selected for PAUSE.
         */
        private void setViewHolderStateToPlay() {
            loading.setVisibility(View.INVISIBLE);
            play.setVisibility(View.VISIBLE);
            play.setSelected(false);
        }

        private void setViewHolderStateToPause() {
            loading.setVisibility(View.INVISIBLE);
            play.setVisibility(View.VISIBLE);
            play.setSelected(true);
        }

        /**
         * Only the spinner shows while loading; the button is hidden so it can't be tapped again
         * mid-load.
         */
        private void setViewHolderStateToLoading() {
            loading.setVisibility(View.VISIBLE);
            play.setVisibility(View.INVISIBLE);
        }

        /**
         * Steps run in order: reset every other row, mark this item LOADING, tear down any old
         * player, then create a new one. The local final player keeps the background task on this
         * call's player even if a later tap replaces mp.
         */
        public void playAudio(final Content content) {
            closeOpenAudio();
            content.playState = Content.PlayState.LOADING;
            setViewHolderStateToLoading();
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
            mp = new MediaPlayer();
            final MediaPlayer player = mp;
            // prepare() blocks while the remote file loads, so data source, prepare and start run
            // off the UI thread, on this call's own player. On any exception the item stays in
            // LOADING.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        player.setDataSource("http://app-backend.example/backend/public/" + content.content_media);
                        player.prepare();
                        player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                    }
                    return null;
                }
            }.execute();

            // Listeners are set on the new player from the UI thread; they change this item's
            // playState and this holder's views directly, with no notifyItemChanged.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                    // At the end of the track the row returns to the play icon and the item to
                    // PLAY.
                    setViewHolderStateToPlay();
                    content.playState = Content.PlayState.PLAY;
                }
            });
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Once the source is prepared the row shows the selected button and the item
                    // is marked PAUSE, the state that means "playing" here.
                    setViewHolderStateToPause();
                    content.playState = Content.PlayState.PAUSE;
                }
            });


        }

        /**
         * position is captured by the listener and used for notifyItemChanged when playback is
         * stopped.
         */
        public void bindViewHolder(final Content content, final int position) {
            TextView_Title.setText(content.title);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a playing item (PAUSE) stops the player and resets row states to
                    // PLAY. Tapping in any other state starts playback of this item.
                    if (content.playState == Content.PlayState.PAUSE) {
                        releaseAudio();
                        closeOpenAudio();
                        content.playState = Content.PlayState.PLAY;
                        notifyItemChanged(position);
                    } else playAudio(content);
                }
            });

            // Restores the row from the item's stored state, so a recycled holder shows the right
            // icon for the item it now holds.
            if (content.playState == Content.PlayState.PLAY) {
                setViewHolderStateToPlay();
            } else if (content.playState == Content.PlayState.LOADING) {
                setViewHolderStateToLoading();
            } else if (content.playState == Content.PlayState.PAUSE) {
                setViewHolderStateToPause();
            }

        }

    }

    /**
     * The list must hold at least one item, since get(0) is read to choose the row kind. Each type
     * string maps to one AdapterType; the checks are independent, but the strings differ, so at
     * most one matches.
     */
    public ContentAdapter(ArrayList<Content> mDataset, Activity mContext, OnMoreClicked onMoreClicked, OnShareClicked onShareClicked) {
        this.mDataset = mDataset;
        this.mContext = mContext;
        this.onMoreClicked = onMoreClicked;
        this.onShareClicked = onShareClicked;
        if (mDataset.get(0).type.equals("text")) {
            adapterType = AdapterType.TEXT;
        }
        if (mDataset.get(0).type.equals("video")) {
            adapterType = AdapterType.VIDEO;
        }
        if (mDataset.get(0).type.equals("image")) {
            adapterType = AdapterType.IMAGES;
        }
        if (mDataset.get(0).type.equals("file")) {
            adapterType = AdapterType.DOC;
        }
        if (mDataset.get(0).type.equals("multiple_types")) {
            adapterType = AdapterType.MULTIABLE;
        }
        if (mDataset.get(0).type.equals("audio")) {
            adapterType = AdapterType.AUDIO;
        }

    }

    /**
     * viewType is ignored; the layout depends only on adapterType, and every kind other than TEXT
     * and AUDIO uses item_islamic_content_list.
     */
    @Override
    public GeneralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (adapterType == AdapterType.TEXT) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_text_content, parent, false);
            return new TextViewHolder(v);
        } else if (adapterType == AdapterType.AUDIO) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_audio_content, parent, false);
            return new AudioViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_islamic_content_list, parent, false);
            return new GeneralViewHolder(v);

        }


    }

    @Override
    public void onBindViewHolder(final GeneralViewHolder holder, final int position) {
        switch (adapterType) {
            case TEXT:
                TextViewHolder viewHolder = (TextViewHolder) holder;

                // Text rows show the title and the full content_text; the layout listener below
                // decides if the "more" button is needed.
                viewHolder.title.setText(mDataset.get(position).title);
                viewHolder.desc.setText(mDataset.get(position).content_text);
                // After layout, "more" is shown only if the description's last line is ellipsized,
                // that is, when the text was cut off. The listener then removes itself.
                viewHolder.desc.getViewTreeObserver().addOnGlobalLayoutListener(

                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                Layout l = ((TextViewHolder) holder).desc.getLayout();
                                if (l != null) {
                                    int lines = l.getLineCount();
                                    if (lines > 0)
                                        if (l.getEllipsisCount(lines - 1) > 0)
                                            ((TextViewHolder) holder).more.setVisibility(View.VISIBLE);
                                        else ((TextViewHolder) holder).more.setVisibility(View.GONE);
                                    ((TextViewHolder) holder).desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });


                // The listeners read mDataset at tap time with the position captured at bind time.
                viewHolder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMoreClicked.onClicked(mDataset.get(position));
                    }
                });
                viewHolder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onShareClicked.onClicked(mDataset.get(position));


                    }
                });
                viewHolder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the item's content_text to the clipboard as plain text and
                        // confirms with a short toast using the copied_to string.
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("la", mDataset.get(position).content_text);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.copied_to), Toast.LENGTH_SHORT).show();
                    }
                });


                break;
            case AUDIO:
                ((AudioViewHolder) holder).bindViewHolder(mDataset.get(position), position);

                break;
            default:
                // The icon is picked from each item's own type, not from adapterType, because a
                // list typed by its first item may hold other types.
                if (mDataset.get(position).type.equals("multiple_types")) {
                    holder.thumbnailImageView.setImageResource(R.drawable.book);
                } else if (mDataset.get(position).type.equals("file")) {
                    holder.thumbnailImageView.setImageResource(R.drawable.fatawa);
                } else if (mDataset.get(position).type.equals("video")) {
                    holder.thumbnailImageView.setImageResource(R.drawable.video_player);
                } else if (mDataset.get(position).type.equals("image")) {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_hajj_photo);
                    holder.thumbnailImageView.setColorFilter(mContext.getResources().getColor(R.color.colorAccent2));
                } else {
                    holder.thumbnailImageView.setImageResource(R.drawable.ic_hajj_doaa);
                    holder.thumbnailImageView.setColorFilter(mContext.getResources().getColor(R.color.colorAccent2));
                }
                holder.thumbnailImageView.setColorFilter(mContext.getResources().getColor(R.color.accent));
                // The title is set for every type in this branch.
                holder.titleTextView.setText(mDataset.get(position).title);


                // On tap, video items go to playVideo and audio items to the host's playAudio,
                // each with the backend URL of content_media. Text and multiple_types items open
                // through openContentText, and any other type does nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (mDataset.get(position).type.equals("video")) {
                            //play video
                            ((ParentActivity) mContext).playVideo("http://app-backend.example/backend/public/" + mDataset.get(position).content_media);
                        } else if (mDataset.get(position).type.equals("audio")) {
                            //play audio
                            ((ParentActivity) mContext).playAudio("http://app-backend.example/backend/public/" + mDataset.get(position).content_media);
                        } else if (mDataset.get(position).type.equals("text") || mDataset.get(position).type.equals("multiple_types")) {
                            ((ParentActivity) mContext).openContentText(mDataset.get(position));
                        }

                    }
                });
                break;
        }
        // Runs after every branch, on all views inside the row.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, true);

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
