/*
 * Tests the prayer-times screen and the PrayerTimesResponse rules that pick and time the next
 * prayer. The screen tests use the shared statics NourApp.prayerTimes and NourApp.todayHijriDate.
 * They either let a splash launch fill them or clear them so the screen must fetch on its own,
 * then compare the six rows and the Hijri date line against them. times builds a response with
 * only two distinct clock values, so the next-prayer rule is checked against the current time
 * without fixed dates.
 */
package com.zna.android.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.PrayerTimesActivity;
import com.sellevia.nourapp.activities.SplachActivity;
import com.sellevia.nourapp.models.responses.PrayerTimesResponse;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.chrono.HijrahDate;
import java.util.Calendar;
import java.time.format.DateTimeFormatter;

/** Job 8: prayer times (drawer PRAYER_TIMES) with what the launch fetched; the next-prayer rule. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheSixTimesWithTheNextMarkedAndTodaysHijriDate() throws Exception {
        Servers.grantAll();
        // The splash launch is what fills NourApp.prayerTimes before the screen opens.
        Servers.start(SplachActivity.class, new Intent(app, SplachActivity.class));
        PrayerTimesActivity screen = Servers.start(PrayerTimesActivity.class,
                new Intent(app, PrayerTimesActivity.class).putExtra("activity_title", "PRAYER_TIMES"));
        int[] names = {R.id.TextView_Salah1, R.id.TextView_Salah2, R.id.TextView_Salah3, R.id.TextView_Salah4, R.id.TextView_Salah5, R.id.TextView_Salah6};
        int[] times = {R.id.TextView_SalahTime1, R.id.TextView_SalahTime2, R.id.TextView_SalahTime3, R.id.TextView_SalahTime4, R.id.TextView_SalahTime5, R.id.TextView_SalahTime6};
        // The three arrays are parallel, indexed in prayer order from fajr to isha.
        int[] rows = {R.id.fajr_layout, R.id.sunrise_layout, R.id.dohr_layout, R.id.asr_layout, R.id.sunset_layout, R.id.isha_layout};
        int next = NourApp.prayerTimes.getNextSalah();
        for (int i = 0; i < 6; i++) {
            assertEquals(PrayerTimesResponse.PRAY_NAME_AR[i], text(screen, names[i]));
            assertEquals(NourApp.prayerTimes.getPrayersList()[i], text(screen, times[i]));
            // Only the next prayer's row has a ColorDrawable background; every other row must have
            // another background or none.
            assertEquals(i == next, screen.findViewById(rows[i]).getBackground() instanceof ColorDrawable);
        }
        assertShowsTodaysHijriDate(screen);
    }

    /** A reminder's alarm starts the process on its own: its tap opens the screen with nothing fetched. */
    @Test
    public void fetchesWhatTheLaunchHasNotBeforeFillingTheScreen() throws Exception {
        // Clearing both statics makes the screen start with nothing fetched.
        NourApp.prayerTimes = null;
        NourApp.todayHijriDate = null;
        PrayerTimesActivity screen = Servers.start(PrayerTimesActivity.class, new Intent(app, PrayerTimesActivity.class));
        // Index 5 is the last prayer's time, and it can only match if the screen fetched the times
        // itself.
        assertEquals(NourApp.prayerTimes.getPrayersList()[5], text(screen, R.id.TextView_SalahTime6));
        assertShowsTodaysHijriDate(screen);
        NourApp.todayHijriDate = null; // the nightly refresh sets only the times
        assertShowsTodaysHijriDate(Servers.start(PrayerTimesActivity.class, new Intent(app, PrayerTimesActivity.class)));
    }

    private void assertShowsTodaysHijriDate(PrayerTimesActivity screen) {
        // HijrahDate.now uses Java's default Hijrah calendar, and the screen's date must agree
        // with it.
        HijrahDate hijri = HijrahDate.now();
        String[] months = app.getResources().getStringArray(R.array.hijrii_months);
        // The date line must end with a newline, the two-digit Hijri day, a space, the month name
        // from hijrii_months, a comma and the year. MONTH_OF_YEAR is 1-based, hence the minus one.
        assertTrue(text(screen, R.id.TextView_Date).endsWith("\n" + DateTimeFormatter.ofPattern("dd").format(hijri) + " "
                + months[hijri.get(java.time.temporal.ChronoField.MONTH_OF_YEAR) - 1] + "," + DateTimeFormatter.ofPattern("yyyy").format(hijri)));
    }

    private static String text(PrayerTimesActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static PrayerTimesResponse times(String fajrToDhuhr, String asrToIsha) {
        PrayerTimesResponse times = new PrayerTimesResponse();
        // Chained assignment gives Fajr, Sunrise and Dhuhr one time and Asr, Sunset and Isha the
        // other.
        times.Fajr = times.Sunrise = times.Dhuhr = fajrToDhuhr;
        times.Asr = times.Sunset = times.Isha = asrToIsha;
        return times;
    }

    @Test
    public void nextPrayerIsTheFirstNotYetPassedAndFajrBeforeFajrAndAfterIsha() {
        // Except in the minutes at either end of the day, 00:00 has passed and 23:59 has not, so
        // the first prayer not yet passed is Asr at index 3.
        assertEquals(3, times("00:00", "23:59").getNextSalah());
        // With every prayer still ahead, Fajr at index 0 comes first.
        assertEquals(0, times("23:59", "23:59").getNextSalah());
        // With every prayer passed, the rule wraps back to Fajr, index 0.
        assertEquals(0, times("00:00", "00:00").getNextSalah());
    }

    /** The wait runs to the prayer's minute itself, so its seconds count down too. */
    @Test
    public void waitForTheNextPrayerEndsOnItsMinute() {
        Calendar asr = Calendar.getInstance();
        asr.set(Calendar.HOUR_OF_DAY, 23);
        asr.set(Calendar.MINUTE, 59);
        asr.set(Calendar.SECOND, 0);
        // Zeroing seconds and milliseconds targets today's 23:59:00 exactly, the moment the wait
        // must end on.
        asr.set(Calendar.MILLISECOND, 0);
        String[] wait = times("00:00", "23:59").timeToNextSalah().split(":");
        long left = (asr.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        // The three-field wait is converted to seconds, so 1:02:03 becomes 3723, and may differ
        // from the real remainder by one second of rounding.
        assertEquals(left, Long.parseLong(wait[0]) * 3600 + Long.parseLong(wait[1]) * 60 + Long.parseLong(wait[2]), 1);
        // periodToNextSalah must give the same wait in milliseconds, within one second.
        assertEquals(asr.getTimeInMillis() - System.currentTimeMillis(), times("00:00", "23:59").periodToNextSalah(), 1000);
    }
}
