/*
 * Lists chat conversations in the order given, one row per ChatUser with name, avatar, a shortened
 * latest message and a relative time. A tap on a row hands its ChatUser to the ChatActions
 * callback registered through setChatActions. The divider under a row is hidden on the last row
 * only.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.models.ChatUser;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.sellevia.nourapp.utils.TimePeriod;
import com.sellevia.nourapp.utils.TimePeriodEn;
import com.zna.android.R;

import java.util.ArrayList;

public class ChatUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * Public and stored by reference, so the owner can edit it and notify the adapter.
     */
    public ArrayList<ChatUser> mDataset;

    public ChatUserAdapter(Activity mContext, ArrayList<ChatUser> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;
    }

    // Static inner class to initialize the views of rows
    public static class ChatUserView extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView message;
        public TextView date;
        public ImageView userImage;
        public LinearLayout divider;


        public ChatUserView(View itemView) {
            super(itemView);

            userImage = itemView.findViewById(R.id.ImageView_Profile);
            userName = itemView.findViewById(R.id.TextView_Name);
            message = itemView.findViewById(R.id.TextView_LatestMessage);
            date = itemView.findViewById(R.id.TextView_Period);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * There is one view type, so every row inflates item_chat_user.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_user, parent, false);
        return new ChatUserView(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChatUser item = mDataset.get(position);
        // Previews longer than 40 characters are cut to 40 plus "...". A 55-character message
        // shows its first 40 characters and the dots. When message_text is null, the text view is
        // cleared.
        if (item.message_text != null) {
            String messageText = item.message_text;
            if (item.message_text.length() > 40)
                messageText = item.message_text.substring(0, 40) + "...";

            ((ChatUserView) holder).message.setText(messageText);
        } else ((ChatUserView) holder).message.setText("");


        ((ChatUserView) holder).userName.setText(item.user_name);

        // user_image is a path relative to the backend base URL.
        String url = "http://app-backend.example/backend/public/" + item.user_image;
        NourApp.imageLoader.displayImage(url, ((ChatUserView) holder).userImage, NourApp.options);

        // English time text gets " ago." appended; other languages show the TimePeriod text alone.
        if (DataUtil.isEnglish(mContext))
            ((ChatUserView) holder).date.setText(new TimePeriodEn(item.created_at).getPeriod() + " ago.");
        else
            ((ChatUserView) holder).date.setText(new TimePeriod(item.created_at).getPeriod());

        // With 3 items, positions 0 and 1 show a divider and position 2 hides it. INVISIBLE keeps
        // the divider's space, so every row has the same height.
        if (position == mDataset.size() - 1)
            ((ChatUserView) holder).divider.setVisibility(View.INVISIBLE);
        else
            ((ChatUserView) holder).divider.setVisibility(View.VISIBLE);

        // A new listener is set on each bind and captures this row's item, so a recycled holder
        // reports the conversation it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chatActions is read when the tap happens, so it must be set before the first
                // tap, though it may be set after rows are bound.
                chatActions.sendMessage(item);
            }
        });

        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, false);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Stays null until setChatActions is called.
     */
    private ChatActions chatActions;

    public void setChatActions(ChatActions chatActions) {
        this.chatActions = chatActions;
    }


    /**
     * Callback for row taps; it receives the tapped ChatUser.
     */
    public interface ChatActions {

        void sendMessage(ChatUser user);
    }
}
