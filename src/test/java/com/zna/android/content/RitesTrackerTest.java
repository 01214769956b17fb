/*
 * Drives the Hajj/Umrah tracker entered by tapping the start button on the rites screen. Steps
 * advance only in order, progress is stored per rite and survives reopening, finishing the last
 * step shows the done overlay, and pressing start again resets progress. The helpers open the
 * tracker, tap rows, and read each row's done mark and the start button's label, settling the
 * looper after every tap so saved state and redraws are complete before assertions.
 */
package com.zna.android.content;

import static com.zna.android.Servers.open;
import static com.zna.android.content.ContentSteps.row;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.HajjAndUmrahActivity;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16's interactive tracker (hub "start"): its steps, the progress kept, the done overlay, restart. */
@RunWith(RobolectricTestRunner.class)
public class RitesTrackerTest {

    private static HajjAndUmrahActivity tracker(boolean hajj) throws Exception {
        // isHajj selects which progress counter the tracker reads and writes; the title extra
        // follows it.
        HajjAndUmrahActivity screen = open(HajjAndUmrahActivity.class, "isHajj", hajj, "activity_title", hajj ? "HAJJ" : "UMRAH");
        // Start is pressed once to enter the tracker, and after that its label names the rite, so
        // start() reads it only afterwards.
        screen.findViewById(R.id.TextView_Start).performClick();
        Servers.settle();
        return screen;
    }

    private static void tap(Activity screen, int step) throws Exception {
        row(screen, step).performClick();
        Servers.settle();
    }

    private static int doneMark(Activity screen, int step) {
        // A step is shown done when its done_image is VISIBLE and not done when it is GONE.
        return row(screen, step).findViewById(R.id.done_image).getVisibility();
    }

    private static String start(Activity screen) {
        return ((TextView) screen.findViewById(R.id.TextView_Start)).getText().toString();
    }

    @Test
    public void onlyTheNextStepAdvancesAndTheProgressIsKept() throws Exception {
        HajjAndUmrahActivity screen = tracker(true);
        assertEquals("Hajj Rituals", start(screen));
        // With progress at 0, tapping row 2 saves nothing; tapping row 1 then raises Hajj progress
        // to 1, after which row 0 shows its done mark and row 1 does not.
        tap(screen, 2);
        assertEquals(0, DataUtil.getHajjProgress(screen));
        tap(screen, 1);
        assertEquals(1, DataUtil.getHajjProgress(screen));
        assertEquals(View.VISIBLE, doneMark(screen, 0));
        assertEquals(View.GONE, doneMark(screen, 1));
        // Umrah keeps its own counter, which stays at 0.
        assertEquals(0, DataUtil.getUmrahProgress(screen));

        // A freshly opened tracker reads the saved progress back instead of starting over.
        HajjAndUmrahActivity again = tracker(true);
        assertEquals(View.VISIBLE, doneMark(again, 0));
        assertEquals(View.GONE, doneMark(again, 2));
    }

    @Test
    public void theLastStepShowsTheDoneOverlayAndStartRestarts() throws Exception {
        HajjAndUmrahActivity screen = tracker(false);
        // Tapping rows 1 and then 2 completes Umrah here, which brings up the overlay and a start
        // label offering to begin again.
        tap(screen, 1);
        tap(screen, 2);
        View done = screen.findViewById(R.id.done);
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("Start Umrah", start(screen));
        // Tapping the overlay only hides it; progress is reset by the start press below.
        done.performClick();
        assertEquals(View.GONE, done.getVisibility());

        screen.findViewById(R.id.TextView_Start).performClick();
        Servers.settle();
        // Progress is read through the application context, which shows the reset was stored and
        // not only redrawn.
        assertEquals(0, DataUtil.getUmrahProgress(NourApp.getAppContext()));
        assertEquals("Umrah Rituals", start(screen));
        assertEquals(View.GONE, doneMark(screen, 1));
    }
}
