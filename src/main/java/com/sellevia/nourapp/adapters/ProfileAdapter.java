/*
 * Shows a user's profile as a header row followed by that user's posts in a RecyclerView, shifting
 * every post one position down. getItemViewType returns 1 for the header and 2, 3 or 4 for posts
 * by the same media and coordinate rules as PostsAdapter, onCreateViewHolder inflates
 * item_profile_first or item_timeline to match, and onBindViewHolder fills either the header from
 * the profile field or a post row from mDataset. Header taps go to ProfileActions and post taps to
 * TimeLineActions, both set through setters that must be called before rows are tapped. Locality
 * names are geocoded on a background thread and delivered through the Handler given to the
 * constructor.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.models.Post;
import com.sellevia.nourapp.models.Profile;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.sellevia.nourapp.utils.TimePeriod;
import com.sellevia.nourapp.utils.TimePeriodEn;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every tap on a post row; listeners call it directly, so it must be set before rows
     * are tapped.
     */
    public TimeLineActions timeLineActions;

    public void setTimeLineActions(TimeLineActions timeLineActions) {
        this.timeLineActions = timeLineActions;
    }

    /**
     * Receives every tap on the header row; it must be set before the header is tapped.
     */
    public ProfileActions profileActions;

    public void setProfileActions(ProfileActions profileActions) {
        this.profileActions = profileActions;
    }

    /**
     * Read afresh on every bind of row 0; after its fields change, row 0 has to be rebound for the
     * header to show them.
     */
    public Profile profile;

    private Activity mContext;
    /**
     * Posts only; row n of the list shows mDataset entry n - 1.
     */
    public ArrayList<Post> mDataset;
    /**
     * Used to post geocoded localities back from worker threads, so it should run on the thread
     * that owns the views.
     */
    private Handler handler;

    public ProfileAdapter(Activity context, Profile profile, ArrayList<Post> dataset, Handler handler) {
        mContext = context;
        mDataset = dataset;
        this.profile = profile;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;

        // Type 1 is only ever returned for position 0, so exactly one header holder is created per
        // list.
        if (viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_profile_first, viewGroup, false);
            return new ProfileView(v);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_timeline, viewGroup, false);
            // Types 2, 3 and 4 map to the title, full and image holders, just as 0, 1 and 2 do in
            // PostsAdapter.
            if (viewType == 2)
                return new TimeLineViewTitle(v);
            else if (viewType == 3)
                return new TimeLineView(v);
            else
                return new TimeLineViewImage(v);
        }
    }

    /**
     * Header holder; its buttons and counters are wired in the position 0 branch of
     * onBindViewHolder.
     */
    public static class ProfileView extends RecyclerView.ViewHolder {

        public ImageView userImage;
        public TextView userName;
        public ImageView follow;
        public TextView name;
        public TextView postsCount;
        public TextView followersCount;
        public TextView followingCount;
        public LinearLayout followLayout;
        public ImageView sendMessage;
        public RelativeLayout followersLayout;
        public RelativeLayout followingsLayout;

        public ProfileView(View itemView) {
            super(itemView);

            userImage = itemView.findViewById(R.id.ImageView_User);
            userName = itemView.findViewById(R.id.TextView_UserName);
            follow = itemView.findViewById(R.id.ImageView_Follow);
            name = itemView.findViewById(R.id.TextView_Name);
            postsCount = itemView.findViewById(R.id.TextView_PostsCount);
            followersCount = itemView.findViewById(R.id.TextView_FollowersCount);
            followingCount = itemView.findViewById(R.id.TextView_FollowingCount);
            followLayout = itemView.findViewById(R.id.LinearLayout_Follow);
            sendMessage = itemView.findViewById(R.id.ImageView_SendMessage);
            followersLayout = itemView.findViewById(R.id.RelativeLayout_Followers);
            followingsLayout = itemView.findViewById(R.id.RelativeLayout_Followings);
        }

    }

    /**
     * Holder for posts with neither media nor coordinates, leaving text, counters and avatar.
     */
    public static class TimeLineViewTitle extends TimeLineView {
        public TimeLineViewTitle(View itemView) {
            super(itemView);
            image.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for posts that show an image, their own media or a map, but no locality line.
     */
    public static class TimeLineViewImage extends TimeLineView {
        public TimeLineViewImage(View itemView) {
            super(itemView);
            location.setVisibility(View.GONE);
        }
    }

    /**
     * Base holder for post rows; subclasses only change visibility after this constructor runs,
     * and the bind code casts every post holder to this type.
     */
    public static class TimeLineView extends RecyclerView.ViewHolder {

        public ImageView userImage;
        public ImageView image;
        public TextView name;
        public TextView userName;
        public TextView timePeriod;
        public TextView status;
        public TextView commentsCount;
        public TextView likesCount;
        public ImageView menu;
        public TextView location;

        public TimeLineView(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.ImageView_Profile);
            image = itemView.findViewById(R.id.ImageView_Image);
            name = itemView.findViewById(R.id.TextView_Name);
            userName = itemView.findViewById(R.id.TextView_UserName);
            timePeriod = itemView.findViewById(R.id.TextView_Period);
            status = itemView.findViewById(R.id.TextView_Status);
            commentsCount = itemView.findViewById(R.id.TextView_CommentsCount);
            likesCount = itemView.findViewById(R.id.TextView_LikesCount);
            menu = itemView.findViewById(R.id.ImageView_Menu);
            location = itemView.findViewById(R.id.TextView_Location);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 always holds the header, matching getItemViewType, so the cast below cannot
        // meet a post holder.
        if (position == 0) {
            final ProfileView view = (ProfileView) holder;

            view.name.setText(profile.name);
            view.userName.setText("@" + profile.displayName);
            // Counters are converted to text by concatenation so setText gets a string, not a
            // resource id.
            view.followersCount.setText("" + profile.follower_number);
            view.followingCount.setText("" + profile.following_number);
            view.postsCount.setText("" + profile.post_number);

            // The followings and followers blocks hand the whole profile to the callback so it can
            // open the matching list.
            view.followingsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileActions.openFollowing(profile);
                }
            });

            view.followersLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileActions.openFollowers(profile);
                }
            });

            // The profile picture path is appended to the backend's public base URL.
            String url = "http://backend.example/api/public/" + profile.image;
            NourApp.imageLoader.displayImage(url, view.userImage, NourApp.options);

            // Compares the signed-in user's id from DataUtil with this profile's id to decide
            // between edit and follow controls.
            if (DataUtil.getUser(mContext).id == profile.id) {
                view.followLayout.setVisibility(View.VISIBLE);
                view.follow.setImageResource(R.drawable.edit_p);
                view.followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        profileActions.editProfile(profile);
                    }
                });
                // A user cannot message themselves, so the send button is hidden on their own
                // profile.
                view.sendMessage.setVisibility(View.GONE);
            }
            else{
                // Set on both branches because a rebound header may have shown different controls
                // before.
                view.followLayout.setVisibility(View.VISIBLE);

                // Messaging is offered only while the current user follows this profile; the icon
                // shows the state at bind time.
                if (profile.following) {
                    view.follow.setImageResource(R.drawable.followed);
                    view.sendMessage.setVisibility(View.VISIBLE);
                    view.sendMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            profileActions.sendMessage(profile);
                        }
                    });
                }
                else {
                    view.follow.setImageResource(R.drawable.follow);
                    view.sendMessage.setVisibility(View.GONE);
                }

                view.followLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // profile.following is read at tap time, so the callback matches the
                        // current state even if the header has not been rebound yet.
                        if (profile.following)
                            profileActions.unfollow(profile);
                        else
                            profileActions.follow(profile);
                    }
                });
            }
        }
        else {
            // Shifts by one to skip the header: with 3 posts there are 4 rows, and row 2 shows
            // mDataset entry 1.
            final Post post = mDataset.get(position - 1);
            TimeLineView view = (TimeLineView) holder;

            view.name.setText(post.creator_name);
            view.userName.setText("@" + post.displayName);
            view.status.setText(post.content_text);
            view.commentsCount.setText("" + post.comments_number);
            view.likesCount.setText("" + post.likes_number);

            // The like counter's background shows the liked state at bind time.
            if (post.is_liked)
                view.likesCount.setBackgroundResource(R.drawable.rounded_rec_bg2);
            else
                view.likesCount.setBackgroundResource(R.drawable.rounded_rec_bg_gray);

            view.likesCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_liked is read when the tap happens, so the callback gets the post's
                    // current state.
                    if (post.is_liked)
                        timeLineActions.unlike(post);
                    else
                        timeLineActions.like(post);
                }
            });

            view.commentsCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeLineActions.listComments(post);
                }
            });

            view.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the post image view's drawing cache so the action handler can use the
                    // picture as shown.
                    timeLineActions.listActions(post, ((TimeLineView)holder).image.getDrawingCache());
                }
            });

            // The creator's avatar path is appended to the backend's public base URL.
            String url = "http://backend.example/api/public/" + post.image;
            NourApp.imageLoader.displayImage(url, view.userImage, NourApp.options);

            // An empty content_media means no attached image; the image view is then used for a
            // map below or hidden by the title holder.
            if (post.content_media.length() > 0) {
                final String mediaUrl = "http://backend.example/api/public/" + post.content_media;

                NourApp.imageLoader.displayImage(mediaUrl, view.image, NourApp.options);

                view.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeLineActions.openPostImage(mediaUrl);
                    }
                });
            }

            // A value of -1 marks a missing coordinate; this block runs when the post has at least
            // one coordinate or any media.
            if (Double.parseDouble(post.content_location_lat) != -1 || Double.parseDouble(post.content_location_lng) != -1
                    || post.content_media.length() != 0) {

                if (post.content_media.length() == 0) {
                    // A recycled row may still hold an earlier post's media listener.
                    view.image.setOnClickListener(null);
                    // Shows a static map centred on the post; lat "30.0" and lng "31.2" produce
                    // center=30.0,31.2 at zoom 16 and 750x450 pixels.
                    if (!post.content_location_lat.equals("") && !post.content_location_lng.equals("")) {

                        String imgURI = "http://maps.google.com/maps/api/staticmap?center=" + post.content_location_lat + ","
                                + post.content_location_lng + "&zoom=16&size=750x450&sensor=true";
                        NourApp.imageLoader.displayImage(imgURI, view.image, NourApp.options);
                    }

                }
                else {
                    // With media, a locality line is added only when both coordinates are set,
                    // which is view type 3, the only post holder that keeps the location view.
                    if (Double.parseDouble(post.content_location_lat) != -1 && Double.parseDouble(post.content_location_lng) != -1) {
                        // Hidden until the geocoder answers, so a recycled row does not show
                        // another post's locality.
                        view.location.setVisibility(View.INVISIBLE);
                        // The post this row shows; a late locality for an earlier post is dropped.
                        view.location.setTag(post);
                        // Resolve the locality name off the main thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // Uses the device's default locale, so the locality comes back in
                                // the device language.
                                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

                                try {
                                    List<Address> addresses = geocoder.getFromLocation(
                                            Double.parseDouble(post.content_location_lat),
                                            Double.parseDouble(post.content_location_lng), 1);

                                    // Only one result is requested; an empty list leaves the
                                    // location view invisible.
                                    if (addresses.size() > 0) {
                                        SpannableString content = new SpannableString(addresses.get(0).getLocality());
                                        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                                        final SpannableString addressString = content;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Compares by reference with the tag set before the
                                                // thread started and drops the result if the holder
                                                // now shows another post.
                                                if (((ProfileAdapter.TimeLineView) holder).location.getTag() != post) return;
                                                ((ProfileAdapter.TimeLineView) holder).location.setText(addressString);
                                                ((ProfileAdapter.TimeLineView) holder).location.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Geocoder or number parsing failures are only logged; the
                                    // location line stays invisible.
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                        // Attached right away, though the location view becomes tappable only once
                        // it is visible.
                        view.location.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timeLineActions.openLocation(post);
                            }
                        });
                    }
                }
            }

            // Tapping a post's avatar opens its creator's profile by user_id.
            view.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeLineActions.openProfile(post.user_id);
                }
            });

            // English gets the TimePeriodEn text with " ago." appended; other languages show the
            // TimePeriod text as it is.
            if (DataUtil.isEnglish(mContext)) {
                view.timePeriod.setText(new TimePeriodEn(post.created_at).getPeriod() + " ago.");
            }
            else {
                view.timePeriod.setText(new TimePeriod(post.created_at).getPeriod());
            }
        }

        // Runs for both header and post rows, handing the whole row to FontUtil so every child
        // gets the app typeface.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, false);

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            // The first row is the profile header
            position = position - 1;
            Post post = mDataset.get(position);
            // Examples after the shift: lat "-1", lng "-1", media "" gives 2; lat "30", lng "31",
            // media "a.jpg" gives 3; either coordinate -1 with media, or coordinates without
            // media, gives 4.
            if (Double.parseDouble(post.content_location_lat) == -1 && Double.parseDouble(post.content_location_lng) == -1
                    && post.content_media.length() == 0)
                return 2;
            if (post.content_media.length() > 0 && Double.parseDouble(post.content_location_lat) != -1 && Double.parseDouble(post.content_location_lng) != -1)
                return 3;
            return 4;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty post list still shows the profile.
        return mDataset.size() + 1;
    }

    /**
     * Implemented by the screen hosting the profile; each method receives the profile shown in the
     * header.
     */
    public interface ProfileActions {
        public void editProfile(Profile profile);
        public void follow(Profile profile);
        public void unfollow(Profile profile);
        public void sendMessage(Profile profile);
        public void openFollowing(Profile profile);
        public void openFollowers(Profile profile);
    }

    /**
     * Shared with PostsAdapter; every post-row tap in both adapters goes through these methods.
     */
    public interface TimeLineActions {
        public void openLocation(Post post);
        public void unlike(Post post);
        public void like(Post post);
        /**
         * The bitmap is the post image view's drawing cache at tap time.
         */
        public void listActions(Post post, Bitmap bitmap);
        public void listComments(Post post);
        /**
         * Receives the post's user_id, taken from the tapped avatar's post.
         */
        public void openProfile(int userId);
        public void openPostImage(String url);
    }


}
