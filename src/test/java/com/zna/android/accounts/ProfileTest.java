/*
 * Tests user 1's profile as user 3 sees it: the header's counts, the follow toggle and message
 * button, that follow state is taken from the server, the followers and followings lists, and a
 * recycled post row's place. Row 0 of the profile list is the header, and rows are looked up again
 * after each click so the checks read the view bound now. The recycled-row test builds a
 * ProfileAdapter directly and binds one holder twice, with FeedTest's Places shadow in place for
 * the place lookups.
 */
package com.zna.android.accounts;

import static com.zna.android.Servers.open;
import static com.zna.android.accounts.Steps.*;
import static com.zna.android.posts.FeedTest.placed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellevia.nourapp.activities.ChatInnerActivity;
import com.sellevia.nourapp.activities.FollowerActivity;
import com.sellevia.nourapp.activities.ProfileActivity;
import com.sellevia.nourapp.adapters.ProfileAdapter;
import com.sellevia.nourapp.models.Post;
import com.zna.android.R;
import com.zna.android.Servers;
import com.zna.android.posts.FeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Jobs 37 (profile, follow and unfollow) and 38 (followers and followings), signed in as Omar (3). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Each call opens a new profile screen on user 1, so two calls give two independent screens.
     */
    private static ProfileActivity ahmed() throws Exception {
        return open(ProfileActivity.class, "profile_id", 1, "activity_title", "");
    }

    @Test
    public void profileShowsTheUserAndFollowTogglesCountButtonAndMessage() throws Exception {
        signIn(3);
        ProfileActivity profile = ahmed();
        View header = row(profile, 0);
        assertEquals("Ahmed Ali", text(header, R.id.TextView_Name));
        assertEquals("@ahmed", text(header, R.id.TextView_UserName));
        assertEquals("1", text(header, R.id.TextView_FollowingCount));
        List<String> posts = new ArrayList<>();
        // The posts are read from the adapter's mDataset, so the header's post count can be
        // compared with what the list actually holds.
        for (Post post : ((ProfileAdapter) ((android.support.v7.widget.RecyclerView) profile.findViewById(R.id.RecyclerView_list)).getAdapter()).mDataset) posts.add(post.content_text);
        assertTrue(posts.contains("Finished my khatma this month"));
        assertEquals(posts.size() + "", text(header, R.id.TextView_PostsCount));
        // The follower count is read first so the checks after following and unfollowing are
        // relative, for example 4, then 5, then 4 again.
        int followers = Integer.parseInt(text(header, R.id.TextView_FollowersCount));
        assertEquals(R.drawable.follow, icon(header, R.id.ImageView_Follow));
        assertEquals(View.GONE, header.findViewById(R.id.ImageView_SendMessage).getVisibility());

        click(header, R.id.LinearLayout_Follow);
        // The header is looked up again so the checks read the view bound after the click.
        header = row(profile, 0);
        assertEquals(followers + 1 + "", text(header, R.id.TextView_FollowersCount));
        assertEquals(R.drawable.followed, icon(header, R.id.ImageView_Follow));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ImageView_SendMessage).getVisibility());
        click(header, R.id.ImageView_SendMessage);
        assertEquals(ChatInnerActivity.class.getName(), Servers.next(profile).getComponent().getClassName());

        click(header, R.id.LinearLayout_Follow);
        header = row(profile, 0);
        assertEquals(followers + "", text(header, R.id.TextView_FollowersCount));
        assertEquals(R.drawable.follow, icon(header, R.id.ImageView_Follow));
        assertEquals(View.GONE, header.findViewById(R.id.ImageView_SendMessage).getVisibility());
    }

    /** The follow state is the server's: a second screen that still shows "follow" is refused and unchanged. */
    /** A post row rebound before its place name arrives does not show the earlier post's place. */
    @Test
    @Config(shadows = FeedTest.Places.class)
    public void aRecycledPostRowDoesNotShowTheEarlierPostsPlace() throws Exception {
        signIn(3);
        ProfileActivity profile = ahmed();
        // Two posts with coordinates are given; the holder is created with view type 3 and bound
        // at positions 1 and 2, after the header at 0.
        ProfileAdapter adapter = new ProfileAdapter(profile, null, new ArrayList<>(List.of(placed("21.4225", "39.8262"), placed("10", "60"))), new Handler(Looper.getMainLooper()));
        RecyclerView.ViewHolder row = adapter.createViewHolder((RecyclerView) profile.findViewById(R.id.RecyclerView_list), 3);
        adapter.onBindViewHolder(row, 1);
        // The same holder is bound again before settling, so the first post's place answer arrives
        // after the row already shows the second post.
        adapter.onBindViewHolder(row, 2);
        Servers.settle();
        // Checked only after Servers.settle, once any pending place answer has had the chance to
        // reach the row.
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.TextView_Location).getVisibility());
    }

    @Test
    public void followStateComesFromTheServer() throws Exception {
        signIn(3);
        // Both screens load while user 3 does not follow user 1, so both start by showing follow.
        ProfileActivity first = ahmed(), second = ahmed();
        click(row(first, 0), R.id.LinearLayout_Follow);
        String count = text(row(second, 0), R.id.TextView_FollowersCount);
        // The second screen still shows follow though the first has followed; its click must leave
        // the count and icon unchanged.
        click(row(second, 0), R.id.LinearLayout_Follow);
        assertEquals(count, text(row(second, 0), R.id.TextView_FollowersCount));
        assertEquals(R.drawable.follow, icon(row(second, 0), R.id.ImageView_Follow));
        // A screen opened now loads the server's state, so it shows followed.
        ProfileActivity reopened = ahmed();
        assertEquals(R.drawable.followed, icon(row(reopened, 0), R.id.ImageView_Follow));
        click(row(reopened, 0), R.id.LinearLayout_Follow);
        // After unfollowing from the reopened screen, a new screen shows follow again.
        assertEquals(R.drawable.follow, icon(row(ahmed(), 0), R.id.ImageView_Follow));
    }

    @Test
    public void followersAndFollowingsListAndFollowFromThem() throws Exception {
        signIn(3);
        ProfileActivity profile = ahmed();
        // Opens user 1's followers; row 0 is user 2, whom user 3 does not follow.
        click(row(profile, 0), R.id.RelativeLayout_Followers);
        FollowerActivity followers = (FollowerActivity) openNext(profile);
        View fatima = row(followers, 0);
        assertEquals("Fatima Hassan", text(fatima, R.id.TextView_Name));
        assertEquals(R.drawable.follow, icon(fatima, R.id.ImageView_Follow));
        click(fatima, R.id.LinearLayout_Follow);
        // Lists use the white followed icon, where the profile header uses the plain one.
        assertEquals(R.drawable.followed_white, icon(row(followers, 0), R.id.ImageView_Follow));
        click(row(followers, 0), R.id.LinearLayout_Follow);
        assertEquals(R.drawable.follow, icon(row(followers, 0), R.id.ImageView_Follow));

        // Opened directly on user 2's followings; row 1 is user 3, the signed-in user, so no
        // follow button is shown there.
        FollowerActivity followings = open(FollowerActivity.class, "following", true, "profile_id", 2);
        assertEquals("Ahmed Ali", text(row(followings, 0), R.id.TextView_Name));
        assertEquals("@omar", text(row(followings, 1), R.id.TextView_UserName));
        assertEquals(View.GONE, row(followings, 1).findViewById(R.id.LinearLayout_Follow).getVisibility());
        click(row(followings, 0), R.id.ImageView_Profile);
        // Tapping the avatar of row 0 opens user 1's profile.
        assertEquals(1, Servers.next(followings).getIntExtra("profile_id", 0));
    }
}
