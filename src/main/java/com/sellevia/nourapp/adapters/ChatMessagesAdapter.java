/*
 * Shows a chat thread with the newest item first: each adapter position is mirrored into the list,
 * so position 0 reads the last ChatItem. getItemViewType picks one of two row layouts by comparing
 * the sender with the stored user, and both layouts share the ReplyView holder, so binding needs
 * no per-type code. Each row shows text, a remote image or a static map of a shared location, plus
 * a relative time.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.ParentActivity;
import com.sellevia.nourapp.models.ChatItem;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.sellevia.nourapp.utils.TimePeriod;
import com.sellevia.nourapp.utils.TimePeriodEn;
import com.zna.android.R;

import java.util.ArrayList;

public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Public and stored by reference, so the owner can change the list and then notify the
     * adapter.
     */
    public ArrayList<ChatItem> mDataset;

    public ChatMessagesAdapter(Activity mContext, ArrayList<ChatItem> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;
    }

    // Static inner class to initialize the views of rows

    public static class ReplyView extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView message;
        public ImageView sentImage;


        public ReplyView(View itemView) {
            super(itemView);
            sentImage = itemView.findViewById(R.id.ImageView_Message);
            message = itemView.findViewById(R.id.TextView_Message);
            date = itemView.findViewById(R.id.TextView_Date);
        }
    }


    /**
     * viewType 0 inflates item_chat_message and any other value inflates item_chat_reply; the
     * values come from getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //used if there are more types of views
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_message, parent, false);
            return new ReplyView(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_reply, parent, false);
            return new ReplyView(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors the index: with 5 items, position 0 reads index 4 and position 4 reads index 0.
        // onBindViewHolder mirrors the same way, so type and content always describe the same
        // item.
        position = mDataset.size() - position - 1;
        // Type 0 when from_id equals the stored user's id, type 1 for anyone else.
        if (mDataset.get(position).from_id == DataUtil.getUser(mContext).id) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        position = mDataset.size() - position - 1;
        final ChatItem item = mDataset.get(position);
        // Content is chosen in order: non-null text first, then a non-empty message_media path,
        // then the location fields. Each branch hides the view it doesn't use, because holders are
        // recycled between kinds.
        if (item.message_text != null) {
            ReplyView v = ((ReplyView) holder);
            v.message.setText(item.message_text);
            v.message.setVisibility(View.VISIBLE);
            v.sentImage.setVisibility(View.GONE);
        } else if (item.message_media.length() > 0) {
            // message_media is a relative path appended to the backend base; the same URL goes to
            // the image dialog on tap.
            final String url = "http://app-backend.example/backend/public/" + item.message_media;
            NourApp.imageLoader.displayImage(url, ((ReplyView) holder).sentImage, NourApp.options);

            ((ReplyView) holder).message.setVisibility(View.GONE);
            ((ReplyView) holder).sentImage.setVisibility(View.VISIBLE);
            ((ReplyView) holder).sentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ParentActivity) mContext).openImageDialog(url);
                }
            });

        } else {
            // Centres a static map on the latitude and longitude strings; 30.1 and 31.2 give
            // center=30.1,31.2.
            final String url = "http://maps.google.com/maps/api/staticmap?" +
                    "center=" + item.message_location_lat + "," + item.message_location_lng +
                    "&zoom=16&size=750x350&sensor=true";
            NourApp.imageLoader.displayImage(url, ((ReplyView) holder).sentImage, NourApp.options);

            ((ReplyView) holder).message.setVisibility(View.GONE);
            ((ReplyView) holder).sentImage.setVisibility(View.VISIBLE);
            ((ReplyView) holder).sentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ParentActivity) mContext).openLoactionActivity(
                            Double.parseDouble(item.message_location_lat),
                            Double.parseDouble(item.message_location_lng)
                    );
                }
            });

        }

        // English appends " ago." to the TimePeriodEn text; otherwise the TimePeriod text is shown
        // alone.
        if (DataUtil.isEnglish(mContext))
            ((ReplyView) holder).date.setText(new TimePeriodEn(item.created_at).getPeriod() + " ago.");
        else
            ((ReplyView) holder).date.setText(new TimePeriod(item.created_at).getPeriod());

        // Runs on every bind and covers all views inside the row.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, false);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
