/*
 * Renders Follower entries as item_follower rows with a name, an @-prefixed display name, an
 * avatar and a follow toggle, and passes avatar taps and follow or unfollow taps to a
 * FollowerActions callback. The toggle is hidden on the signed-in user's own row, found by
 * comparing the ids from DataUtil.getUser. The adapter never flips the following flag itself; the
 * callback gets the follower and its position. mDataset is public and shared by reference, and
 * setFollowerActions must be called before any tap.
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
import com.sellevia.nourapp.models.Follower;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.zna.android.R;

import java.util.ArrayList;

public class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Follower> mDataset;
    private Activity mContext;
    private FollowerActions followerActions;

    public void setFollowerActions(FollowerActions followerActions) {
        this.followerActions = followerActions;
    }

    /**
     * follow and unfollow take the bound position along with the item; openProfile takes only the
     * item.
     */
    public interface FollowerActions {
        void follow(Follower follower, int position);

        void unfollow(Follower follower, int position);

        void openProfile(Follower follower);
    }

    public static class FollowerView extends RecyclerView.ViewHolder {
        public ImageView userImage, follow;
        public TextView userName, userDisplayName;
        public LinearLayout followLayout, divider;


        public FollowerView(View view) {
            super(view);
            this.userImage = view.findViewById(R.id.ImageView_Profile);
            this.follow = view.findViewById(R.id.ImageView_Follow);
            this.userName = view.findViewById(R.id.TextView_Name);
            this.userDisplayName = view.findViewById(R.id.TextView_UserName);
            this.followLayout = view.findViewById(R.id.LinearLayout_Follow);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    public FollowersAdapter(Activity mContext, ArrayList<Follower> mDataset) {
        this.mContext = mContext;
        this.mDataset = mDataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower, parent, false);
        return new FollowerView(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Declared final so the click listeners below capture the item bound to this row.
        final Follower item = mDataset.get(position);
        FollowerView holderView = (FollowerView) holder;
        holderView.userName.setText(item.name);
        holderView.userDisplayName.setText("@" + item.displayName);

        String imageUrl = "http://media-host.example/backend/public/" + item.image;
        NourApp.imageLoader.displayImage(imageUrl, holderView.userImage, NourApp.options);
        holderView.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followerActions.openProfile(item);
            }
        });

        // On the user's own row the layout is only hidden; a listener left on it from an earlier
        // binding cannot fire while it is GONE.
        if (DataUtil.getUser(mContext).id == item.id) {
            holderView.followLayout.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a recycled holder may come from the user's
            // own row, where it was hidden.
            holderView.followLayout.setVisibility(View.VISIBLE);
            // The icon and background both follow item.following: followed_white on the rounded
            // background, or follow on the gray one.
            if (item.following) {
                holderView.follow.setImageResource(R.drawable.followed_white);
                holderView.followLayout.setBackgroundResource(R.drawable.rounded_rec_bg_smallcorner);
            } else {
                holderView.follow.setImageResource(R.drawable.follow);
                holderView.followLayout.setBackgroundResource(R.drawable.rounded_rec_bg_smallcorner_gray);
            }

            holderView.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item.following is read when the tap happens, not when the row is bound, so
                    // the action chosen matches the flag's value at that moment.
                    if (item.following) {
                        followerActions.unfollow(item, position);
                    } else {
                        followerActions.follow(item, position);
                    }
                }
            });
        }
        // The row font is applied on every bind, after the follow views are set up.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, false);

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
