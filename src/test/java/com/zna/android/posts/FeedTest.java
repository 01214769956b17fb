/*
 * Tests the timeline fragment in both modes inside the home activity. The global feed lists every
 * post and toggles likes, while the own timeline keeps only the user's and followed users' posts
 * and shows the add-post button. Other tests check that a post without a place is stored with "-1"
 * coordinates, that a place opens a map, that a recycled row drops an earlier post's place name,
 * and that post times count from a UTC stamp. texts() and rowOf() find rows by post text because
 * server order is not fixed.
 */
package com.zna.android.posts;

import static com.zna.android.Servers.open;
import static com.zna.android.posts.PostSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sellevia.nourapp.activities.HomeActivity;
import com.sellevia.nourapp.activities.NewPostActivity;
import com.sellevia.nourapp.adapters.PostsAdapter;
import com.sellevia.nourapp.fragments.TimelineFragment;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.Post;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.TimePeriod;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Job 33: TimelineFragment, global (GET posts) or own (GET timeline), with likes. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // The adapter's data is read rather than its views, so posts whose rows are not laid out
        // still count.
        for (Post post : ((PostsAdapter) list.getAdapter()).mDataset) texts.add(post.content_text);
        return texts;
    }

    static View rowOf(RecyclerView list, String text) {
        // indexOf returns -1 for a text that is not present, and that -1 is then passed to row as
        // a position.
        return row(list, texts(list).indexOf(text));
    }

    /** Names Mecca at the Grand Mosque's latitude and no place elsewhere. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address mecca = new Address(Locale.US);
            mecca.setLocality("Mecca");
            // The double is compared exactly: latitude 21.4225 gives a one-address list, and
            // anything else, such as 10, gives an empty list.
            return latitude == 21.4225 ? List.of(mecca) : List.of();
        }
    }

    /** A post with a picture taken at a place, in the server's strings. */
    public static Post placed(String lat, String lng) {
        Post post = new Post();
        // Empty text and a media path make the row show a picture, and the coordinates are kept as
        // strings, as the server sends them.
        post.content_text = "";
        post.content_media = "uploads/posts/1.jpg";
        post.content_location_lat = lat;
        post.content_location_lng = lng;
        post.created_at = "2026-12-14 02:10:00";
        return post;
    }

    /** A row rebound before its place name arrives does not show the earlier post's place. */
    @Test
    @Config(shadows = Places.class)
    public void aRecycledRowDoesNotShowTheEarlierPostsPlace() throws Exception {
        signIn(1);
        HomeActivity home = host(TimelineFragment.class, "isGlobal", true);
        // The first post, at latitude 21.4225, resolves to Mecca, and the second, at 10, finds no
        // place.
        PostsAdapter adapter = new PostsAdapter(home, new ArrayList<>(List.of(placed("21.4225", "39.8262"), placed("10", "60"))), new Handler(Looper.getMainLooper()));
        // View type 1 is requested directly so a single holder is reused for both posts.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list(home, R.id.RecyclerView_list), 1);
        // Both binds run before settle, so the first post's lookup is still pending when the row
        // is rebound; afterwards the location view must be INVISIBLE, not showing the first post's
        // name.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        Servers.settle();
        assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.TextView_Location).getVisibility());
    }

    @Test
    public void globalFeedShowsEveryPostAndALikeTapTogglesTheCount() throws Exception {
        signIn(1);
        HomeActivity home = host(TimelineFragment.class, "isGlobal", true);
        // The add-post button is hidden in the global feed.
        assertEquals(View.GONE, home.findViewById(R.id.add_post).getVisibility());
        RecyclerView list = list(home, R.id.RecyclerView_list);
        View row = rowOf(list, "Fajr at the Grand Mosque");
        assertEquals("Omar Khaled", text(row, R.id.TextView_Name));
        assertEquals("@omar", text(row, R.id.TextView_UserName));
        // A tap may add or remove a like depending on the user's current state, so the test checks
        // a change of exactly 1 either way and that a second tap restores the start.
        int likes = Integer.parseInt(text(row, R.id.TextView_LikesCount));
        click(row, R.id.TextView_LikesCount);
        // The row is looked up again by its text after the tap, in case the list rebound or
        // reordered it.
        int liked = Integer.parseInt(text(rowOf(list, "Fajr at the Grand Mosque"), R.id.TextView_LikesCount));
        assertEquals(1, Math.abs(liked - likes));
        click(rowOf(list, "Fajr at the Grand Mosque"), R.id.TextView_LikesCount);
        assertEquals(likes + "", text(rowOf(list, "Fajr at the Grand Mosque"), R.id.TextView_LikesCount));
    }

    @Test
    public void ownTimelineHoldsOwnAndFollowedPostsOnly() throws Exception {
        signIn(1);
        HomeActivity home = host(TimelineFragment.class, "isGlobal", false);
        assertEquals(View.VISIBLE, home.findViewById(R.id.add_post).getVisibility());
        List<String> texts = texts(list(home, R.id.RecyclerView_list));
        // The own timeline must hold own and followed posts and leave out the post by a user not
        // followed.
        assertTrue(texts.contains("Finished my khatma this month"));
        assertTrue(texts.contains("Jumu'ah Mubarak to everyone"));
        assertTrue(!texts.contains("Fajr at the Grand Mosque"));
    }

    /** A post without a place sends "-1" for both: a text-only row; a place alone shows its map. */
    @Test
    public void minusOneMeansNoPlaceAndAPlaceShowsItsMap() throws Exception {
        signIn(1);
        NewPostActivity screen = open(NewPostActivity.class);
        ((EditText) screen.findViewById(R.id.EditText_Status)).setText("Only words");
        click(screen.getWindow().getDecorView(), R.id.TextView_Post);
        RecyclerView list = list(host(TimelineFragment.class, "isGlobal", true), R.id.RecyclerView_list);
        Post post = ((PostsAdapter) list.getAdapter()).mDataset.get(texts(list).indexOf("Only words"));
        // Both coordinates are the string -1, the value sent for no place.
        assertEquals("-1 -1", post.content_location_lat + " " + post.content_location_lng);
        View text = rowOf(list, "Only words");
        // The text-only post hides its image view, while the placed post below shows it with the
        // location label GONE.
        assertEquals(View.GONE, text.findViewById(R.id.ImageView_Image).getVisibility());
        View place = rowOf(list, "Fajr at the Grand Mosque");
        assertEquals(View.VISIBLE, place.findViewById(R.id.ImageView_Image).getVisibility());
        assertEquals(View.GONE, place.findViewById(R.id.TextView_Location).getVisibility());
        // The started activity is read from the application's shadow rather than the home
        // activity's.
        click(place, R.id.ImageView_Image);
        assertEquals("http://maps.google.com/maps?q=loc:21.4225,39.8262",
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** created_at is UTC; the row shows the time since then in the device's own zone. */
    @Test
    public void postTimeIsTheTimeSinceTheUtcStamp() throws Exception {
        // The default zone is saved here and restored in finally, together with the language, so
        // later tests are unaffected.
        TimeZone zone = TimeZone.getDefault();
        // Riyadh is three hours ahead of UTC, so reading the stamp as local time would put the
        // period off by hours instead of seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        try {
            signIn(3);
            DataUtil.setLanguage("en", RuntimeEnvironment.getApplication());
            // The post is added through the API just before the read, so its age is under ten
            // seconds; the pattern allows one digit and an optional plural s.
            ConnectionManager.getApiManager().addPost(3, "Just now", "", "-1", "-1").execute();
            RecyclerView list = list(host(TimelineFragment.class, "isGlobal", false), R.id.RecyclerView_list);
            String period = text(rowOf(list, "Just now"), R.id.TextView_Period);
            assertTrue(period, period.matches("\\d seconds? ago\\."));
            // A stamp 26 hours before now in UTC gives one day and two hours, since 26 = 24 + 2.
            String dayAgo = LocalDateTime.now(ZoneOffset.UTC).minusHours(26).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            assertEquals("قبل 1 يوم, 2 ساعه", new TimePeriod(dayAgo).getPeriod());
        } finally {
            TimeZone.setDefault(zone);
            // The language is set back to Arabic for the tests that follow.
            DataUtil.setLanguage("ar", RuntimeEnvironment.getApplication());
        }
    }
}
