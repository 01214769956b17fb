/*
 * Exercises the section list screen for content type 0 against the stub server, covering the
 * loading and error states and what each kind of row does when tapped. Text rows copy, share and
 * open the detail. Audio rows play in place through MediaPlayer after a background AsyncTask; the
 * tests capture that task's executor so they decide when, and in what order, the tasks run.
 * Generic rows open the video player, the audio player or the detail according to the item.
 * Section ids select the stub's fixtures: 1 is text, 2 is audio, 10 is mixed.
 */
package com.zna.android.content;

import static com.zna.android.content.ContentSteps.next;
import static com.zna.android.Servers.open;
import static com.zna.android.content.ContentSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.AudioFullScreenActivity;
import com.sellevia.nourapp.activities.IslamicContentActivity;
import com.sellevia.nourapp.activities.IslamicContentInnerActivity;
import com.sellevia.nourapp.activities.VideoFullScreenActivity;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Job 12: the list of a chosen section (drawer AZKAR, ANASHED, CONTENT_VIDEO: content type 0). */
@RunWith(RobolectricTestRunner.class)
public class ContentListTest {

    /**
     * Opens a section with the extras the drawer passes for content type 0.
     */
    private IslamicContentActivity section(int id) throws Exception {
        return open(IslamicContentActivity.class, "content_id", id, "content_type", 0, "activity_title", "AZKAR");
    }

    @Test
    public void anErrorStatusEndsTheSpinnerWithTheEmptyTextForEachContentType() throws Exception {
        // The array is indexed by content type; type 3 has no section name and the loop skips it.
        String[] sections = {"islamicSections", "hajSections", "umaraSections", null, "aboutIslamSections"};
        for (int type : new int[]{0, 1, 2, 4}) {
            // Only the next request to this type's contents path fails, so each pass tests one
            // type.
            Servers.get().answerOnce("GET " + sections[type] + "/{id}/contents", null); // HTTP 404
            IslamicContentActivity screen = open(IslamicContentActivity.class, "content_id", 1, "content_type", type);
            // Both the spinner and the empty text must switch, or a failed load would leave the
            // spinner running.
            assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.TextView_NoContent).getVisibility());
        }
    }

    @Test
    public void textRowsCopyShareAndOpenTheDetail() throws Exception {
        IslamicContentActivity screen = section(1);
        // Section 1 has two items in the stub.
        assertEquals(2, ContentSteps.list(screen).getAdapter().getItemCount());
        View first = row(screen, 0);
        assertEquals("أذكار الصباح", ((TextView) first.findViewById(R.id.TextView_Title)).getText().toString());

        // Copy puts the item's full text on the clipboard and shows a toast.
        first.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("أصبحنا"));
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.share).performClick();
        Intent chooser = Servers.next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("أصبحنا"));

        first.findViewById(R.id.more).performClick();
        // more opens the detail and leaves the tapped item, id 101, in NourApp.contentItem.
        assertEquals(IslamicContentInnerActivity.class.getName(), next(screen));
        assertEquals("101", NourApp.contentItem.item_id);
    }

    @Test
    public void audioRowPlaysInPlaceAndATapOnThePlayingRowStopsIt() throws Exception {
        String url = "http://app-backend.example/backend/public/uploads/contents/audio/201.mp3";
        // Registers 60000 ms of media with no preparation delay for this URL, so the shadow player
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer is collected as it is created, so the test can inspect the one the row
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // the row's background task runs when the test says, on the main thread
        List<Runnable> tasks = new ArrayList<>();
        // Background tasks are queued here instead of running, so the test runs them by hand.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);

        IslamicContentActivity screen = section(2);
        row(screen, 0).findViewById(R.id.play).performClick();
        // The row shows its loading view until the queued task runs.
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.loading).getVisibility());
        // Running the queued task loads the audio; after settling, the player is started and the
        // play button is selected.
        tasks.remove(0).run();
        Servers.settle();
        assertTrue(row(screen, 0).findViewById(R.id.play).isSelected());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // Tapping the playing row again stops playback; any player state except STARTED passes.
        row(screen, 0).findViewById(R.id.play).performClick();
        Servers.settle();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertFalse(row(screen, 0).findViewById(R.id.play).isSelected());
    }

    @Test
    public void aSecondAudioRowTappedWhileTheFirstLoadsPlaysItsOwnAudio() throws Exception {
        String url = "http://app-backend.example/backend/public/uploads/contents/audio/20";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "1.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "2.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);

        IslamicContentActivity screen = section(2);
        row(screen, 0).findViewById(R.id.play).performClick();
        row(screen, 1).findViewById(R.id.play).performClick();
        // The tasks run out of order, so the first row's late task must not take over the second
        // row's playback of its own file.
        tasks.remove(1).run(); // the second row's audio loads first
        tasks.remove(0).run();
        Servers.settle();
        assertEquals(DataSource.toDataSource(url + "2.mp3"), shadowOf(players.get(1)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
    }

    @Test
    public void genericRowsOpenThePlayersAndTheDetail() throws Exception {
        IslamicContentActivity screen = section(10);
        // In section 10, row 0 is a video, row 1 is audio, row 2 opens the detail and row 3 opens
        // nothing.
        row(screen, 0).performClick();
        Intent video = Servers.next(screen);
        assertEquals(VideoFullScreenActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://app-backend.example/backend/public/uploads/contents/videos/1001.mp4", video.getStringExtra("vurl"));
        row(screen, 1).performClick();
        Intent audio = Servers.next(screen);
        assertEquals(AudioFullScreenActivity.class.getName(), audio.getComponent().getClassName());
        assertTrue(audio.getStringExtra("aurl").endsWith("uploads/contents/audio/1002.mp3"));
        row(screen, 2).performClick();
        assertEquals(IslamicContentInnerActivity.class.getName(), next(screen));
        row(screen, 3).performClick();
        // The last row fires no intent at all, so next returns null.
        assertEquals(null, next(screen));
    }

    @Test
    public void rotationKeepsOneList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IslamicContentActivity.class).putExtra("content_id", 1);
        // Exactly one list fragment must remain after rotation, so recreating the activity does
        // not add a second one.
        assertEquals(1, Servers.fragmentsAfterRotation(IslamicContentActivity.class, intent));
    }
}
