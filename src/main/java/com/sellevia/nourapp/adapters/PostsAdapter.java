/*
 * Binds a list of Post objects to timeline rows in a RecyclerView, picking one of three holder
 * variants for each post by whether it has media and coordinates. getItemViewType classifies a
 * post, onCreateViewHolder inflates the same item_timeline layout for every type and picks the
 * holder that hides unused views, and onBindViewHolder fills text, images and click listeners.
 * Every tap is forwarded to the TimeLineActions callback set through setTimeLineActions, so that
 * callback has to be set before rows can be tapped. Locality names are resolved on a background
 * thread and written back through the Handler passed to the constructor.
 */
package com.sellevia.nourapp.adapters;

import android.app.Activity;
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
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.models.Post;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.sellevia.nourapp.utils.TimePeriod;
import com.sellevia.nourapp.utils.TimePeriodEn;
import com.zna.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives every row tap; the listeners call it directly, so it must be set before the user
     * taps a row.
     */
    public ProfileAdapter.TimeLineActions timeLineActions;

    public void setTimeLineActions(ProfileAdapter.TimeLineActions timeLineActions) {
        this.timeLineActions = timeLineActions;
    }

    private Activity mContext;
    /**
     * Read by position in getItemViewType and onBindViewHolder; callers that change it need to
     * call the adapter's notify methods so rows and view types are recomputed.
     */
    public ArrayList<Post> mDataset;
    /**
     * Used to post the geocoded locality back from the worker thread, so it should run on the
     * thread that owns the row views.
     */
    private Handler handler;

    public PostsAdapter(Activity context, ArrayList<Post> dataset, Handler handler) {
        mContext = context;
        mDataset = dataset;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // All three holder types share this one layout and differ only in which child views they
        // hide.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_timeline, viewGroup, false);

        // Type 0 hides both image and location, type 1 keeps both, and any other type (2) hides
        // only the location line.
        if (viewType == 0)
            return new TimeLineViewTitle(v);
        if (viewType == 1)
            return new TimeLineView(v);
        else
            return new TimeLineViewImage(v);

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
     * Holder for posts that show an image, either their own media or a map, but no locality line.
     */
    public static class TimeLineViewImage extends TimeLineView {
        public TimeLineViewImage(View itemView) {
            super(itemView);
            location.setVisibility(View.GONE);
        }
    }

    /**
     * Base holder that looks up every child view once; the subclasses only change visibility after
     * this constructor has run.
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
            location = itemView.findViewById(R.id.TextView_Location);
            menu = itemView.findViewById(R.id.ImageView_Menu);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below works for all three types because each holder extends TimeLineView.
        final Post post = mDataset.get(position);
        TimeLineView view = (TimeLineView) holder;

        view.name.setText(post.creator_name);
        view.userName.setText("@" + post.displayName);
        view.status.setText(post.content_text);
        view.commentsCount.setText("" + post.comments_number);
        view.likesCount.setText("" + post.likes_number);

        // The like counter's background shows whether the current user has liked the post at bind
        // time.
        if (post.is_liked)
            view.likesCount.setBackgroundResource(R.drawable.rounded_rec_bg2);
        else
            view.likesCount.setBackgroundResource(R.drawable.rounded_rec_bg_gray);

        view.likesCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_liked is read when the tap happens, not when the row was bound, so the
                // callback gets the post's current state.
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
                // Passes the post image view's drawing cache along so the action handler can use
                // the picture as shown.
                timeLineActions.listActions(post, ((TimeLineView)holder).image.getDrawingCache());
            }
        });

        // The avatar path is appended to the backend's public base URL.
        String url = "http://backend.example/api/public/" + post.image;
        NourApp.imageLoader.displayImage(url, view.userImage, NourApp.options);

        // An empty content_media means no attached image; the image view is then either filled
        // with a map below or already hidden by the title holder.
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

        // A value of -1 marks a missing coordinate; this block runs when the post has at least one
        // coordinate or any media.
        if (Double.parseDouble(post.content_location_lat) != -1 || Double.parseDouble(post.content_location_lng) != -1
                || post.content_media.length() != 0) {

            // Without media, the image view shows a static map centred on the post and a tap opens
            // the location; for lat "30.0" and lng "31.2" the URL asks for center=30.0,31.2 at
            // zoom 16, 750x450 pixels.
            if (post.content_media.length() == 0) {
                if (!post.content_location_lat.equals("") && !post.content_location_lng.equals("")) {

                    String imgURI = "http://maps.google.com/maps/api/staticmap?center=" + post.content_location_lat + ","
                            + post.content_location_lng + "&zoom=16&size=750x450&sensor=true";
                    NourApp.imageLoader.displayImage(imgURI, view.image, NourApp.options);

                    view.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timeLineActions.openLocation(post);
                        }
                    });
                }
            }
            else {

                // With media, a locality line is added only when both coordinates are set, which
                // matches view type 1, the only holder that keeps the location view.
                if (Double.parseDouble(post.content_location_lat) != -1 && Double.parseDouble(post.content_location_lng) != -1) {

                    // Stays invisible until the geocoder answers, so a recycled row does not show
                    // a locality left over from another post.
                    view.location.setVisibility(View.INVISIBLE);
                    // The post this row shows; a late locality for an earlier post is dropped.
                    view.location.setTag(post);
                    // Resolve the locality name off the main thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Uses the device's default locale, so the locality name comes back in
                            // the device language.
                            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

                            try {
                                List<Address> addresses = geocoder.getFromLocation(
                                        Double.parseDouble(post.content_location_lat),
                                        Double.parseDouble(post.content_location_lng), 1);

                                // Only one result is requested; an empty list leaves the location
                                // view invisible.
                                if (addresses.size() > 0) {
                                    SpannableString content = new SpannableString(addresses.get(0).getLocality());
                                    // Underlines the whole locality text to mark it as tappable.
                                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                                    final SpannableString addressString = content;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Compares by reference with the tag set before the
                                            // thread started; if the holder has been rebound to
                                            // another post meanwhile, this result is dropped.
                                            if (((TimeLineView) holder).location.getTag() != post) return;
                                            ((TimeLineView) holder).location.setText(addressString);
                                            ((TimeLineView) holder).location.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Geocoder or number parsing failures are only logged, and the
                                // location view stays invisible.
                                e.printStackTrace();
                            }

                        }
                    }).start();

                    // The listener is attached right away, though the view only becomes tappable
                    // once it is made visible.
                    view.location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timeLineActions.openLocation(post);
                        }
                    });
                }
            }
        }

        // Tapping the avatar opens the creator's profile by user_id.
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

        // Runs after every bind and hands the whole row to FontUtil so all its children get the
        // app typeface.
        FontUtil.setTypeFace((ViewGroup) holder.itemView, mContext, false);

    }

    @Override
    public int getItemViewType(int position) {
        Post post = mDataset.get(position);
        // Examples: lat "-1", lng "-1", media "" gives 0; lat "30", lng "31", media "a.jpg" gives
        // 1; lat "-1", lng "-1", media "a.jpg" gives 2; lat "30", lng "31", media "" also gives 2.
        if (Double.parseDouble(post.content_location_lat) == -1 && Double.parseDouble(post.content_location_lng) == -1
                && post.content_media.length() == 0)
            return 0;
        if (post.content_media.length() > 0 && Double.parseDouble(post.content_location_lat) != -1 && Double.parseDouble(post.content_location_lng) != -1)
            return 1;
        return 2;
    }

    @Override
    public int getItemCount() {
        // One row per post, with no header row.
        return mDataset.size();
    }
}
