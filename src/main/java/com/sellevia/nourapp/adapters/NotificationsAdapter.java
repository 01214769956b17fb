/*
 * Renders a list of notifications, each with the sender's name and image, a relative time, and an
 * action sentence with an icon. DataUtil.isEnglish picks the language: English uses TimePeriodEn
 * with " ago." appended, while the other branch uses TimePeriod and Arabic sentences. The type
 * string picks the text, the icon and the click target. "like" and "follow" open the profile,
 * "comment" opens the comments and "message" opens the chat. Actions have to be set with
 * setActions before a row is tapped.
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
import com.sellevia.nourapp.models.Notification;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.sellevia.nourapp.utils.TimePeriod;
import com.sellevia.nourapp.utils.TimePeriodEn;
import com.zna.android.R;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This is the single holder type for every row. onBindViewHolder casts to it, which holds as
     * long as onCreateViewHolder creates only this type.
     */
    public static class ChatUserView extends RecyclerView.ViewHolder {

        public ImageView userImage;
        public TextView userName  , date;
        public TextView action;
        public ImageView action_type;
        public LinearLayout divider;


        public ChatUserView(View v) {
            super(v);
            userImage = v.findViewById(R.id.ImageView_Profile);
            action_type = v.findViewById(R.id.ImageView_Notification);
            userName = v.findViewById(R.id.TextView_Name);
            action = v.findViewById(R.id.TextView_Action);
            date = v.findViewById(R.id.TextView_Time);
            divider = v.findViewById(R.id.divider);
        }
    }

    private NotificationActions actions;
    /**
     * Each method receives the notification bound to the tapped row.
     */
    public interface NotificationActions{
        void openProfile(Notification noti);
        void openPost(Notification noti);
        void openChat(Notification noti);
        void openComments(Notification noti);
    }
    public ArrayList<Notification> mDataset;

    private Activity mContext;

    public void setActions(NotificationActions actions) {
        this.actions = actions;
    }

    /**
     * The dataset may be null; getItemCount then reports 0.
     */
    public NotificationsAdapter(Activity context , ArrayList<Notification> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_notification, parent, false);

        return new ChatUserView(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        final Notification item = mDataset.get(position);
        ChatUserView viewHolder = (ChatUserView) holder;

        viewHolder.userName.setText(item.from_name);

        // The language is checked on every bind, so a change shows up when rows are next rebound.
        if (DataUtil.isEnglish(mContext)){
            // The English branch appends " ago." to whatever TimePeriodEn returns. The other
            // branch shows TimePeriod's text as it comes.
            viewHolder.date.setText(new TimePeriodEn(item.created_at).getPeriod()+" ago.");

            if (item.type.equals("like")){
                viewHolder.action.setText("likes your post.");
                viewHolder.action_type.setImageResource(R.drawable.ic_noti_like);
            }else if (item.type.equals("comment")){
                viewHolder.action.setText("commented your post.");
                viewHolder.action_type.setImageResource(R.drawable.ic_noti_comment);
            }else  if (item.type.equals("follow")){
                viewHolder.action.setText("follows you.");
                viewHolder.action_type.setImageResource(R.drawable.ic_noti_follow);
            }else  if (item.type.equals("message")){
                viewHolder.action.setText("sent you a message.");
                viewHolder.action_type.setImageResource(R.drawable.ic_noti_chat);
            }

        }else {
            viewHolder.date.setText(new TimePeriod(item.created_at).getPeriod());

            if (item.type.equals("like")){
                viewHolder.action.setText("اعجب بالمنشور الخاص بك.");
                viewHolder.action_type.setImageResource(R.drawable.ic_noti_like);
            }else if (item.type.equals("comment")){
                viewHolder.action.setText("قام بالتعليق علي المنشور الخاص بك.");
                viewHolder.action_type.setImageResource(R.drawable.ic_noti_comment);
            }else  if (item.type.equals("follow")){
                viewHolder.action.setText("قام بمتابعتك.");
                viewHolder.action_type.setImageResource(R.drawable.ic_noti_follow);
            }else  if (item.type.equals("message")){
                viewHolder.action.setText("ارسل لك رسالة");
                viewHolder.action_type.setImageResource(R.drawable.ic_noti_chat);
            }
        }

        // Click targets are chosen in a separate chain from the text. like and follow both go to
        // openProfile, comment goes to openComments and message goes to openChat.
        if (item.type.equals("like")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.openProfile(item);
                }
            });
        }else if (item.type.equals("comment")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.openComments(item);

                }
            });
        }else  if (item.type.equals("follow")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.openProfile(item);
                }
            });
        }else  if (item.type.equals("message")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    actions.openChat(item);
                }
            });
        }


        // The sender image address is the base path plus from_image, loaded through the app-wide
        // loader and options.
        String imageUrl = "http://media.example/backend/public/"+item.from_image;
        NourApp.imageLoader.displayImage(imageUrl, viewHolder.userImage, NourApp.options);

        // The regular (non-bold) font is applied to the whole row as the last step of binding.
        FontUtil.setTypeFace((ViewGroup) holder.itemView , mContext , false);
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }

}
