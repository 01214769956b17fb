/*
 * Drives the splash screen under Robolectric and checks where it sends the user and which alarms
 * it schedules. launch optionally stores an "app_status" value, grants every permission, starts
 * the splash, advances time and returns the intent the splash started next. alarms() reads the
 * application's AlarmManager shadow and keys each scheduled alarm by its PendingIntent request
 * code, so a test can check both which codes exist and when each one fires. The tests clear
 * NourApp's static prayer data before launching, so the assertions show what this launch produced.
 */
package com.zna.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.BlockApplicationActivity;
import com.sellevia.nourapp.activities.IslamicTimelineActivity;
import com.sellevia.nourapp.activities.SplachActivity;
import com.sellevia.nourapp.utils.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.text.SimpleDateFormat;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    /**
     * A null status skips the save, so the splash sees whatever status is already stored, or none
     * in a fresh test.
     */
    private Intent launch(String status) throws Exception {
        if (status != null) DataUtil.saveData(NourApp.getAppContext(), "app_status", status);
        // The result is unused; the call is made only for its effect before the splash starts.
        Servers.get();
        Servers.grantAll();
        SplachActivity splash = Servers.start(SplachActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplachActivity.class));
        // Three seconds passes the splash's 2 s delay, so the next screen has been started before
        // Servers.next reads it.
        Servers.idleFor(3);
        return Servers.next(splash);
    }

    /** Scheduled alarms by PendingIntent request code (the notification id). */
    static Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms() {
        // The TreeMap keeps codes in ascending order, so keySet().toString() is a stable string
        // such as "[1, 2, ..., 11, 100]". If two alarms shared a code, the later one would replace
        // the earlier one.
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byCode = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return byCode;
    }

    @Test
    public void pendingStatusOpensTheMainScreenWithPrayerTimes() throws Exception {
        // Clearing both statics first means a non-null todayHijriDate below can only come from
        // this launch.
        NourApp.prayerTimes = null;
        NourApp.todayHijriDate = null;
        Intent next = launch(null);
        assertEquals(IslamicTimelineActivity.class.getName(), next.getComponent().getClassName());
        // The expected date is today's Hijri date from the JVM clock, formatted as yyyy-MM-dd, for
        // example "1446-03-15".
        assertEquals(HijrahDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), NourApp.todayHijriDate.date);
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        // 1-6 prayers, 7 Kahf, 8-9 Monday/Thursday, 10-11 azkar; 100 the daily status check
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 100]", alarms.keySet().toString());
        // each prayer alarm rings at the "HH:mm" the prayer-times server gave
        String[] times = NourApp.prayerTimes.getPrayersList();
        // Alarm id maps to times[id - 1], so alarm 1 is checked against the first prayer time and
        // alarm 6 against the sixth.
        for (int id = 1; id <= 6; id++) {
            // The trigger time is formatted in the default time zone and cut to minutes, so an
            // alarm at 05:12:40 matches "05:12".
            assertEquals(times[id - 1], new SimpleDateFormat("HH:mm", Locale.US).format(new Date(alarms.get(id).triggerAtTime)));
            assertTrue(shadowOf(alarms.get(id).operation).isBroadcast());
        }
    }

    @Test
    public void routesByStoredStatus() throws Exception {
        Intent next = launch("unpaid");
        assertEquals(BlockApplicationActivity.class.getName(), next.getComponent().getClassName());
        // If no alarm with code 101 was scheduled, get returns null and the lookup throws instead
        // of failing an assertion.
        ShadowPendingIntent recheck = shadowOf(alarms().get(101).operation);
        assertTrue(recheck.isService()); // status asked again in a minute
        // This second launch in the same test overwrites the stored status with "paid" before the
        // splash reads it.
        next = launch("paid");
        assertEquals(IslamicTimelineActivity.class.getName(), next.getComponent().getClassName());
    }
}
