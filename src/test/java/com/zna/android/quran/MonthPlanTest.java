/*
 * Drives the monthly khatma plan under Robolectric, from the main screen's khatma-count dialog
 * through the plan and into the Quran reader. It also checks which page each day of the plan opens
 * for one, two or three khatmas a month. The day helper taps a plan row and returns the started
 * intent, and plan builds a plan screen straight from the count extra.
 */
package com.zna.android.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obsato.quran.UI.Activities.MainActivity;
import com.sellevia.nourapp.activities.IslamicTimelineActivity;
import com.sellevia.nourapp.activities.KatmaInOneMonthActivity;
import com.sellevia.nourapp.dialog.NumberOfKhatmaDialog;
import com.sellevia.nourapp.utils.DataUtil;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MonthPlanTest {

    /** Taps day (0-based) of the plan and returns the intent it opens. */
    private static Intent day(KatmaInOneMonthActivity plan, int day) {
        RecyclerView days = plan.findViewById(R.id.recycler_view);
        // Creating and binding a holder straight from the adapter reaches any position, including
        // days a laid-out list might not have on screen.
        RecyclerView.ViewHolder holder = days.getAdapter().createViewHolder(days, 0);
        days.getAdapter().bindViewHolder(holder, day);
        holder.itemView.performClick();
        return Servers.next(plan);
    }

    private static KatmaInOneMonthActivity plan(int khatmas) {
        // setup() takes the activity through create, start and resume, so the plan's list is
        // filled before a day is tapped.
        return Robolectric.buildActivity(KatmaInOneMonthActivity.class, new Intent().putExtra("numberOfKhatma", khatmas)).setup().get();
    }

    @Test
    public void twoKhatmasFromTheDrawerDialogOpenTheReaderAtTheSecondStart() throws Exception {
        // The drawer's KETMA_ONE_MONTH entry, behind the gate
        DataUtil.setSubscribed(RuntimeEnvironment.getApplication(), true);
        IslamicTimelineActivity host = Servers.start(IslamicTimelineActivity.class, new Intent(RuntimeEnvironment.getApplication(), IslamicTimelineActivity.class));
        host.openMonthKhatma(new NumberOfKhatmaDialog(host));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking two and then OK must start the plan, and the intent read next carries that
        // choice.
        dialog.findViewById(R.id.twoKhatma).performClick();
        dialog.findViewById(R.id.ok).performClick();
        Intent intent = Servers.next(host);
        assertEquals(KatmaInOneMonthActivity.class.getName(), intent.getComponent().getClassName());
        // The plan is built from the exact intent the dialog started, so it sees the count the
        // dialog put in.
        KatmaInOneMonthActivity plan = Robolectric.buildActivity(KatmaInOneMonthActivity.class, intent).setup().get();
        assertEquals(30, ((RecyclerView) plan.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Day 15 of two khatmas is juz 30, which is juz 0 modulo 30, so the second khatma starts
        // again at page 1.
        Intent reader = day(plan, 15);
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(QuranReaderTest.shownPage(QuranReaderTest.reader(reader)).endsWith("/0004.jpg")); // page 1
    }

    @Test
    public void eachDayStartsAJuzOfItsKhatma() {
        // {khatmas a month, day (0-based), page}: juz j (0-based, modulo 30) starts on page 1 or j*20+2
        int[][] pages = {{1, 0, 1}, {1, 1, 22}, {1, 29, 582}, {2, 1, 42}, {2, 14, 562}, {2, 15, 1}, {2, 29, 562},
                {3, 9, 542}, {3, 10, 1}, {3, 20, 1}, {3, 29, 542}};
        for (int[] row : pages) {
            // The extra holds 604 minus the page, the reader's reversed pager position. For {2, 1,
            // 42}, day 1 is juz 2, page 2*20+2 = 42, so 562 is expected.
            assertEquals(row[0] + " a month, day " + row[1], 604 - row[2], day(plan(row[0]), row[1]).getIntExtra("PageNumber", -1));
        }
    }
}
