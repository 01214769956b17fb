/*
 * Shows a paged feed of text posts with copy, share and "more" buttons on each row. The host
 * screen supplies callbacks. loadIfNotLoading asks the host for the next page through OnLoadMore.
 * The loading flag blocks a second request until addItems accepts new posts. addItems appends only
 * posts whose postID is not yet in the list, and only when the list is non-empty. Share and more
 * hand the tapped post to the host, while copy puts its text on the clipboard.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.zna.android.R;

import java.util.List;

public class MessagesRecyclerViewAdapter extends RecyclerView.Adapter<MessagesRecyclerViewAdapter.MessagesViewHolder> {
    /**
     * Cleared in addItems when at least one new item was added, and by the fragment when the
     * page request fails.
     */
    public boolean loading=false;
    /**
     * addItem, addItems and removeItem change this list in place and then notify the RecyclerView.
     */
    public List<IslamicTimelineResponse> mDataset;
    private Activity mContext;
    OnShareClicked onShareClicked;
    OnMoreClicked onMoreClicked;
    OnLoadMore onLoadMore;

    /**
     * Each click callback receives the tapped row's post object taken from mDataset.
     */
    public interface OnShareClicked
    {
        void onClicked(IslamicTimelineResponse responseObject);
    }
    public interface OnLikeClicked
    {
        void onClicked(IslamicTimelineResponse responseObject);
    }
    public interface OnMoreClicked
    {
        void onClicked(IslamicTimelineResponse responseObject);
    }
    /**
     * Called only through loadIfNotLoading, and only while loading is false.
     */
    public interface OnLoadMore
    {
        void loadMore();
    }
    public static class MessagesViewHolder extends RecyclerView.ViewHolder {
        public TextView TextView_Title;
        public TextView desc;
        public View copy;
        public ImageView like;

        public View share;
        public View more;


        public MessagesViewHolder(View itemView) {
            super(itemView);

            TextView_Title = itemView.findViewById(R.id.TextView_Title);
            desc = itemView.findViewById(R.id.desc);
            like= itemView.findViewById(R.id.like);

            more = itemView.findViewById(R.id.more);
            share = itemView.findViewById(R.id.share);
            copy = itemView.findViewById(R.id.copy);

        }
    }
    public MessagesRecyclerViewAdapter(List<IslamicTimelineResponse> myDataset, Activity context, OnShareClicked onShareClicked,  OnMoreClicked onMoreClicked,OnLoadMore onLoadMore) {
        mDataset = myDataset;
        mContext = context;
        this.onShareClicked=onShareClicked;

        this.onMoreClicked=onMoreClicked;
        this.onLoadMore=onLoadMore;
    }
/**
 * Two scroll triggers in a row: the first sets loading and calls loadMore, and the second does
 * nothing until addItems adds posts or the host clears the flag.
 */
public void loadIfNotLoading()
{
    if(!loading) {
        loading=true;
        onLoadMore.loadMore();
    }
}
    public void addItems(List<IslamicTimelineResponse> list) {

        // When the current list is empty the page is ignored and loading is left unchanged.
        if(mDataset.size()!=0) {
            boolean add=false;
            for (int i = 0; i < list.size(); i++) {
                // Filters duplicates by postID. With ids {1,2,3} already shown and a page of
                // {3,4}, only 4 is appended.
                if (!contains(list.get(i))) {
                    mDataset.add(list.get(i));
                    add=true;
                }
            }
            // If every post on the page was already present, no notify happens and loading stays
            // true.
            if(add) {
                Log.e("itemsAdded", "added");

                notifyDataSetChanged();
                loading=false;
            }
        }

    }


    public void addItem(IslamicTimelineResponse item) {
        mDataset.add(item);
        notifyItemInserted(mDataset.size() - 1);
    }


    public void removeItem(int position) {
        mDataset.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Matches on postID alone, with a linear scan of the whole dataset for each incoming post.
     */
    boolean contains(IslamicTimelineResponse responseObject) {
        for (int i = 0; i < mDataset.size(); i++) {
            if (mDataset.get(i).postID == responseObject.postID)
                return true;
        }
        return false;
    }


    @Override
    public MessagesViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.list_item_text_content, parent, false);

        return new MessagesViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final MessagesViewHolder holder, final int position) {

        IslamicTimelineResponse content = mDataset.get(position);
        holder.desc.setText(content.postContent);
        // Rows show only the post text; the title view is hidden.
        holder.TextView_Title.setVisibility(View.GONE);

        holder.desc.setText(mDataset.get(position).postContent);

        // show "more" only when the last line of the text is ellipsized; the listener removes
        // itself once it has measured, so rebinding adds no lasting listener
        holder. desc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While the text has no layout yet, the listener stays registered and checks again
                // on the next layout pass.
                Layout l = holder.desc.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    if (lines > 0)
                        if (l.getEllipsisCount(lines-1) > 0) {

                            holder.more.setVisibility(View.VISIBLE);

                        }else{
                            holder.more.setVisibility(View.GONE);
                        }
                    holder.desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the row's current adapter position, so it points at the right item after
                // rows above it are removed.
                onMoreClicked.onClicked(mDataset.get(holder.getAdapterPosition()));
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onShareClicked.onClicked( mDataset.get(holder.getAdapterPosition()));
            }
        });
        holder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the post text as plain text and confirms with a short toast.
                ClipData clip = ClipData.newPlainText("la",  mDataset.get(holder.getAdapterPosition()).postContent);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.copied_to), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
