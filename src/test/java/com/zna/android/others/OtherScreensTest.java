/*
 * Opens screens that no in-app navigation reaches and checks their behaviour. The tests cover a
 * vertical video pager that plays the page in view and moves playback to the next page after a
 * drag, and an image pager. They also cover a demo list whose player keeps a user's pause after a
 * scroll settles, and a post's image grid that opens a full-screen viewer at the tapped image.
 * playing() asks a row's holder, which must be a ToroPlayer, whether it plays, drag() sends a
 * synthetic swipe, and holder() scrolls a row into view before fetching it.
 */
package com.zna.android.others;

import static com.zna.android.Servers.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellevia.nourapp.activities.HomeActivity;
import com.sellevia.nourapp.activities.NewMainActivity;
import com.sellevia.nourapp.activities.NewMainActivity2;
import com.sellevia.nourapp.activities.NewMainActivity3;
import com.sellevia.nourapp.adapters.ImageAdapter;
import com.sellevia.nourapp.adapters.VideoListAdapter;
import com.sellevia.nourapp.fragments.PostFragment;
import com.sellevia.nourapp.mopub.DemoListActivity;
import com.lsjwzh.widget.recyclerviewpager.VideoRecyclerViewPager;
import com.zna.android.R;
import com.zna.android.Servers;

import im.ene.toro.ToroPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** JOBS.md 45-47: the screens nothing in the app opens, started by intent. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static boolean playing(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the position
        // must be on screen, and the cast fails if the holder is not a ToroPlayer.
        return ((ToroPlayer) list.findViewHolderForAdapterPosition(position)).isPlaying();
    }

    private static void drag(View view, float fromY, float toY) {
        // All events share the down time t and are spaced 100 ms apart, so the gesture lasts 600
        // ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Five evenly spaced moves: from 400 to 250 they land at 370, 340, 310, 280 and 250, so
        // the view sees a steady drag rather than a jump.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, toY, 0));
        // Two idle seconds let the pager snap to its page and the players switch before anything
        // is asserted.
        Servers.idleFor(2);
    }

    @Test
    public void videoPagerPlaysThePageShownAndTheNextAfterADrag() throws Exception {
        NewMainActivity2 screen = open(NewMainActivity2.class);
        RecyclerView pager = screen.findViewById(R.id.viewpager);
        VideoListAdapter adapter = (VideoListAdapter) pager.getAdapter();
        assertEquals(2, adapter.getItemCount()); // the Arabic video posts 1 and 7
        // One idle second lets the first page begin playing before it is checked.
        Servers.idleFor(1);
        assertTrue(playing(pager, 0));

        // Dragging the finger up by 150 pixels moves the pager forward one page.
        drag(pager, 400, 250);
        assertEquals(1, ((VideoRecyclerViewPager) pager).getCurrentPosition());
        assertTrue(playing(pager, 1));
        // The first item's own flag must also be cleared, not only its player stopped.
        assertFalse(adapter.mValues.get(0).videoIsPlaying);
    }

    @Test
    public void imagePagerShowsTheImagePostsAndNewMainItsLayout() throws Exception {
        RecyclerView pager = open(NewMainActivity3.class).findViewById(R.id.viewpager);
        ImageAdapter adapter = (ImageAdapter) pager.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The second image post in the adapter carries id 8.
        assertEquals(8, adapter.mItems.get(1).postID);

        NewMainActivity layout = open(NewMainActivity.class);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void demoListPlaysTheVideoOnScreenAndKeepsTheUsersPause() throws Exception {
        RecyclerView list = open(DemoListActivity.class).findViewById(R.id.container);
        Servers.idleFor(1);
        assertTrue(playing(list, 1));
        View playPause = ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.player)).getChildAt(0);

        // The first click pauses; the idle scroll state gives the list a chance to pick a player
        // to play again, and the paused row must stay paused.
        playPause.performClick();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Servers.idleFor(1);
        assertFalse(playing(list, 1));

        // A second click on the same control resumes playback.
        playPause.performClick();
        Servers.idleFor(1);
        assertTrue(playing(list, 1));
    }

    @Test
    public void tappedPostImageOpensTheViewerAtThatImage() throws Exception {
        // The fragment class and post type are passed by name, so the home screen hosts the image
        // post list.
        HomeActivity home = open(HomeActivity.class, "fragment", PostFragment.class.getName(), "type", "image");
        // Row 1 of the outer list is the post whose nested list holds its images; holder scrolls
        // to each row first because rows that are not laid out have no holder.
        RecyclerView images = holder(home.findViewById(R.id.recyclerview), 1).itemView.findViewById(R.id.islamic_timeline_images_recyclerview);
        assertEquals(2, images.getAdapter().getItemCount()); // post 8's two images
        holder(images, 1).itemView.findViewById(R.id.islamic_timeline_image).performClick();

        // The viewer is the first child of the dialog's content view, so the dialog lays out its
        // ViewPager directly as content.
        ViewPager viewer = (ViewPager) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, viewer.getAdapter().getCount());
        // Tapping image 1 of 2 opens the pager at index 1, not at its start.
        assertEquals(1, viewer.getCurrentItem());
        Servers.settle(); // the media hosts are not served: the placeholder stays
        // Every page the pager has created keeps the image_holder drawable, since no image
        // arrives.
        for (int i = 0; i < viewer.getChildCount(); i++)
            assertEquals(R.drawable.image_holder, shadowOf(((ImageView) viewer.getChildAt(i)).getDrawable()).getCreatedFromResId());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // scrollToPosition only requests a layout; the idle second runs it so the holder exists
        // when fetched.
        list.scrollToPosition(position);
        Servers.idleFor(1);
        return list.findViewHolderForAdapterPosition(position);
    }
}
