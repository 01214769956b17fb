/*
 * Opens CalendarActivity and steps its month grid back with the left arrow to a fixed month. It
 * then finds the day cells by their Integer tags and checks which days carry a background circle
 * and which Hijri date a tap writes into the header text.
 */
package com.zna.android.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevia.nourapp.activities.CalendarActivity;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** The day cells of the grid: the views the calendar tags with their day of month. */
    private static void days(View view, List<TextView> into) {
        // Any view tagged with an Integer counts as a day cell, and the search walks every child,
        // so the nesting of the grid does not matter.
        if (view.getTag() instanceof Integer) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) days(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void arrowsReachRamadan1441WithItsWhiteDaysCircledAndTapsShowTheHijriDate() {
        // ParentActivity.openCalendar puts the title; the screen is behind the gate
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, new Intent().putExtra("activity_title", "CALENDAR")).setup().get();
        TextView hijri = calendar.findViewById(R.id.hijri_date_textView);
        assertTrue(hijri.getText().toString().matches("14\\d\\d-.+-\\d+")); // today
        ViewGroup grid = calendar.findViewById(R.id.calender);
        TextView left = (TextView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        Calendar now = Calendar.getInstance();
        // The tap count is the number of months from now back to May 2020: twelve for each year
        // after 2020 plus the month offset from May, so a March two years on needs 2*12 + 2 - 4 =
        // 22 taps.
        for (int i = (now.get(Calendar.YEAR) - 2020) * 12 + now.get(Calendar.MONTH) - Calendar.MAY; i > 0; i--) left.performClick();
        List<TextView> days = new ArrayList<>();
        days(grid, days);
        // 31 tagged cells means the grid tags only the days of that month and no padding cells.
        assertEquals(31, days.size());
        List<Integer> circled = new ArrayList<>();
        for (TextView day : days) if (day.getBackground() != null) circled.add((Integer) day.getTag());
        assertEquals("[5, 6, 7]", circled.toString()); // Hijri 13 to 15 as getHijriDay counts them
        // Index 6 is the seventh cell, day 7, the last of the circled days.
        days.get(6).performClick();
        assertEquals("1441-Ramadan-15", hijri.getText().toString()); // the shift the circles use
    }
}
