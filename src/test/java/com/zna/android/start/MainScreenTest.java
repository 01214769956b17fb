/*
 * Exercises the main timeline screen under Robolectric: the three-tab pager inside the
 * main_content fragment with its share, up, tab and settings buttons, the side drawer and its
 * expandable menu, the message list, and the adapters behind the tabs. open stores a language,
 * starts the activity and keeps the fragment's view in screen, which tap, page and most assertions
 * read, so those tests call open first; the two adapter tests build their own hosts instead.
 * shared reads the chooser the activity started last, so it is called right after a share tap.
 */
package com.zna.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zna.android.posts.TimelinePostsTest.post;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellevia.nourapp.activities.IslamicTimelineActivity;
import com.sellevia.nourapp.activities.IslamicTimelineActivity2;
import com.sellevia.nourapp.activities.SettingsActivity;
import com.sellevia.nourapp.adapters.ImageAdapter;
import com.sellevia.nourapp.adapters.IslamicTimelineAdapter;
import com.sellevia.nourapp.adapters.MessagesRecyclerViewAdapter;
import com.sellevia.nourapp.adapters.VideoListAdapter;
import com.sellevia.nourapp.models.responses.IslamicTimelineResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import im.ene.toro.PlayerSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 2: IslamicTimelineActivity with MainTimeLineFragment's three tabs and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Both fields are set by open and stay null until it runs.
     */
    private IslamicTimelineActivity activity;
    private View screen;

    private void open(String language) throws Exception {
        // The language is stored before the activity starts, because the tabs' posts depend on it
        // (English and Arabic give different first ids below).
        DataUtil.setLanguage(language, RuntimeEnvironment.getApplication());
        activity = Servers.start(IslamicTimelineActivity.class, new Intent(RuntimeEnvironment.getApplication(), IslamicTimelineActivity.class));
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        // Idling after each click lets the work the click posted run before the next assertion.
        Servers.idleFor(1);
    }

    /** The view of the pager's page (FragmentPagerAdapter tags its fragments by position). */
    private View page(int position) {
        // FragmentPagerAdapter tags use the form "android:switcher:<pager id>:<position>", so
        // page(2) finds the messages page; a page the pager has not created yet gives a null
        // fragment and a NullPointerException.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    /**
     * Formats post ids with List.toString, so posts 4 and 21 give "[4, 21]", which the assertions
     * compare as strings.
     */
    private String ids(List<IslamicTimelineResponse> posts) {
        List<Integer> ids = new ArrayList<>();
        for (IslamicTimelineResponse post : posts) ids.add(post.postID);
        return ids.toString();
    }

    private String shared() {
        // Expects the last started intent to be a chooser; the shared text sits in the wrapped
        // intent's EXTRA_TEXT.
        return ((Intent) Servers.next(activity).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private void openDrawer() {
        tap(R.id.menu);
        // Robolectric draws no frames; the drawer slides in from computeScroll, which drawing calls
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Forty 20 ms steps advance the clock 800 ms in all, each followed by computeScroll so the
        // drawer's scroller reaches its next position; with fewer steps the drawer may stop short
        // of open.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private View menuRow(RecyclerView menu, int text) {
        // Only rows laid out as children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.TextView_Name)).getText().toString().equals(activity.getString(text))) return row;
        }
        throw new AssertionError("no menu row " + activity.getString(text));
    }

    @Test
    public void tabsShowTheStoredLanguagesPostsAndTheIconsAct() throws Exception {
        open("en");
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals("[4, 21]", ids(((VideoListAdapter) ((RecyclerView) page(0).findViewById(R.id.viewpager)).getAdapter()).mValues));
        // Share names the current post's media, and up moves to the next post, so the second share
        // names post 21 instead of 4.
        tap(R.id.share);
        assertTrue(shared().endsWith("/uploads/timeline/videos/4.mp4"));
        tap(R.id.up);
        tap(R.id.share);
        assertTrue(shared().endsWith("/uploads/timeline/videos/21.mp4"));

        tap(R.id.imagesTab);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[5, 22]", ids(((ImageAdapter) ((RecyclerView) page(1).findViewById(R.id.viewpager)).getAdapter()).mItems));
        tap(R.id.share);
        assertTrue(shared().endsWith("/uploads/timeline/images/5.jpg"));
        tap(R.id.up);
        tap(R.id.share);
        assertTrue(shared().endsWith("/uploads/timeline/images/22.jpg"));

        tap(R.id.msgTab);
        // Settling lets the messages page load its list before its rows are read.
        Servers.settle();
        assertEquals(2, pager.getCurrentItem());
        RecyclerView messages = page(2).findViewById(R.id.recycler_view);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("Actions are judged by intentions.", ((TextView) messages.getChildAt(0).findViewById(R.id.desc)).getText().toString());
        tap(R.id.videosTab);
        assertEquals(0, pager.getCurrentItem());

        tap(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), Servers.next(activity).getComponent().getClassName());

        openDrawer();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        RecyclerView menu = activity.findViewById(R.id.menuRecyclerView);
        // Tapping item7 expands its 11 entries (12 + 11 = 23) and tapping it again collapses back
        // to 12.
        assertEquals(12, menu.getAdapter().getItemCount()); // the groups of getManuItems()
        menuRow(menu, R.string.item7).performClick(); // Islamic content: 11 entries
        Servers.idleFor(1);
        assertEquals(23, menu.getAdapter().getItemCount());
        // Used only for its check: menuRow throws if the expanded entry is not shown.
        menuRow(menu, R.string.islamic_content_item1);
        menuRow(menu, R.string.item7).performClick();
        Servers.idleFor(1);
        assertEquals(12, menu.getAdapter().getItemCount());
    }

    /** IslamicTimelineAdapter: a recycled row shows the new post's card and title; each video row plays its own id. */
    @Test
    public void timelineRowsShowTheirOwnPost() throws Exception {
        DataUtil.setSubscribed(RuntimeEnvironment.getApplication(), true);
        IslamicTimelineActivity2 host = Robolectric.buildActivity(IslamicTimelineActivity2.class).setup().get();
        IslamicTimelineAdapter adapter = new IslamicTimelineAdapter(host);
        // Eight posts, two for each of the four holders created below.
        adapter.setContent(List.of(post("", "", "", ""), post("", "Peace", "", ""), post("Mecca", "", "", "", "a.jpg"), post("", "", "", "", "b.jpg"),
                post("Dua", "", "a.mp3", ""), post("", "", "b.mp3", ""), post("", "", "", "https://www.youtube.com/watch?v=abc&list=x"), post("", "", "", "https://www.youtube.com/watch?v=xyz")));
        FrameLayout parent = new FrameLayout(host);
        // View types 1, 2, 4 and 3; rows[i / 2] binds posts 0 and 1 to the first holder, 2 and 3
        // to the second, and so on (i = 5 gives rows[2]), so every holder is rebound and the
        // assertions check what the second binding left.
        RecyclerView.ViewHolder[] rows = {adapter.createViewHolder(parent, 1), adapter.createViewHolder(parent, 2), adapter.createViewHolder(parent, 4), adapter.createViewHolder(parent, 3)};
        for (int i = 0; i < 8; i++) adapter.onBindViewHolder(rows[i / 2], i);
        assertEquals(View.VISIBLE, rows[0].itemView.findViewById(R.id.posts_cardview).getVisibility());
        assertEquals(View.GONE, rows[1].itemView.findViewById(R.id.image_title_textview).getVisibility());
        assertEquals(View.GONE, rows[2].itemView.findViewById(R.id.audio_title_textview).getVisibility());
        // A fresh holder bound to post 6 and another holder bound to post 7 afterwards; the click
        // must still send "abc", so the id comes from the clicked row's own post, not from the
        // last binding.
        RecyclerView.ViewHolder first = adapter.createViewHolder(parent, 3);
        adapter.onBindViewHolder(first, 6);
        adapter.onBindViewHolder(rows[3], 7);
        first.itemView.findViewById(R.id.ic_playvideo).performClick();
        assertEquals("abc", Servers.next(host).getStringExtra("youtube_videoid"));
    }

    @Test
    public void aSecondLoadMoreBeforeThePageArrivesAsksNothing() {
        // An array so the lambdas can change the count.
        int[] loads = {0};
        ImageAdapter images = new ImageAdapter(RuntimeEnvironment.getApplication(), null, new ArrayList<>(), () -> loads[0]++);
        VideoListAdapter videos = new VideoListAdapter(PlayerSelector.DEFAULT, new ArrayList<>(), () -> loads[0]++);
        // Each adapter calls its loader on the first call and asks nothing on the second while
        // still loading, so the count is 2, one per adapter.
        images.loadIfNotLoading();
        images.loadIfNotLoading();
        videos.loadIfNotLoading();
        videos.loadIfNotLoading();
        assertEquals(2, loads[0]);
    }

    @Test
    public void aMessageRowSharesItsOwnPostAfterARowAboveIsRemoved() throws Exception {
        open("ur");
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
        Servers.settle();
        RecyclerView messages = page(2).findViewById(R.id.recycler_view);
        // The view at adapter position 1 is held directly, so after the removal below it is the
        // same row now sitting at position 0.
        View second = messages.findViewHolderForAdapterPosition(1).itemView;
        String text = ((TextView) second.findViewById(R.id.desc)).getText().toString();
        ((MessagesRecyclerViewAdapter) messages.getAdapter()).removeItem(0);
        Servers.idleFor(1);
        second.findViewById(R.id.share).performClick();
        // The row must share the text it showed, not the text of whatever post now sits at its old
        // position.
        assertEquals(text, shared());
    }

    @Test
    public void swipingThePagerMovesTheTabAndArabicOpensTheDrawerFromTheRight() throws Exception {
        open("ar");
        // Arabic posts put a different first id in front than English, whose list starts with 4.
        assertTrue(ids(((VideoListAdapter) ((RecyclerView) page(0).findViewById(R.id.viewpager)).getAdapter()).mValues).startsWith("[1"));
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The accent colour marks the selected tab's label.
        int accent = activity.getResources().getColor(R.color.colorAccent2);
        pager.setCurrentItem(2);
        Servers.settle();
        assertEquals(accent, ((TextView) screen.findViewById(R.id.msgTv)).getCurrentTextColor());
        // On the messages tab share and up are hidden; moving to images brings share back.
        assertEquals(View.GONE, screen.findViewById(R.id.share).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.up).getVisibility());
        pager.setCurrentItem(1);
        Servers.idleFor(1);
        assertEquals(accent, ((TextView) screen.findViewById(R.id.imagesTv)).getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share).getVisibility());

        openDrawer();
        // With Arabic stored the drawer opens from the right edge instead of the left.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));
    }

    /** The screen's own like and dislike calls complete; it shows no list of its own to update. */
    @Test
    public void likeAndDislikeRepliesDoNotCrash() throws Exception {
        open("en");
        activity.islamicTimelineLike("4", 0);
        // Each reply is settled before the next call; the test passes as long as neither throws.
        Servers.settle();
        activity.islamicTimelineDislike("4", 0);
        Servers.settle();
    }
}
