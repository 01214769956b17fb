/*
 * Shows comments with the last element of the list at the top, mirroring each position into the
 * list. Each row shows the name, "@" plus the display name, the comment text, an avatar from the
 * backend and a relative time. Tapping the avatar asks ParentActivity to open a profile.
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
import com.sellevia.nourapp.models.Comment;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.sellevia.nourapp.utils.TimePeriod;
import com.sellevia.nourapp.utils.TimePeriodEn;
import com.zna.android.R;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.TextViewHolder> {
    private Activity mContext;
    /**
     * Stored by reference, so the owner's changes appear after a notify call.
     */
    private ArrayList<Comment> mDataSet;

    public CommentsAdapter(Activity context, ArrayList<Comment> dataSet) {
        this.mContext = context;
        this.mDataSet = dataSet;
    }

    // Static inner class to initialize the views of rows
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView userName;
        public TextView status;
        public TextView timePeriod;
        public ImageView userImage;


        public TextViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.ImageView_Profile);
            name = itemView.findViewById(R.id.TextView_Name);
            userName = itemView.findViewById(R.id.TextView_UserName);
            timePeriod = itemView.findViewById(R.id.TextView_Period);
            status = itemView.findViewById(R.id.TextView_Status);
        }
    }


    /**
     * One layout, item_comment, serves every row.
     */
    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        return new TextViewHolder(v);

    }


    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // With 4 comments, position 0 shows index 3 and position 3 shows index 0.
        position = mDataSet.size() - position - 1;
        final Comment comment = mDataSet.get(position);
        holder.name.setText(comment.name);
        // The display name is prefixed with "@", so "sam" shows as "@sam".
        holder.userName.setText("@" + comment.displayName);
        holder.status.setText(comment.comment);

        // The avatar path is appended to the backend base URL.
        String url = "http://app-backend.example/backend/public/" + comment.user_image;
        NourApp.imageLoader.displayImage(url, holder.userImage, NourApp.options);

        // On tap, comment.id goes through Integer.parseInt, which throws NumberFormatException if
        // it isn't a whole number; the first argument is always an empty string.
        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ParentActivity) mContext).openProfileActivity("", Integer.parseInt(comment.id));
            }
        });

        // English appends " ago." to the TimePeriodEn text; other languages show the TimePeriod
        // text alone.
        if (DataUtil.isEnglish(mContext))
            holder.timePeriod.setText(new TimePeriodEn(comment.created_at).getPeriod() + " ago.");
        else
            holder.timePeriod.setText(new TimePeriod(comment.created_at).getPeriod());

        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, true);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
