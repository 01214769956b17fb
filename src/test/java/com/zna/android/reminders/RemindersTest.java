/*
 * Tests reminder scheduling through Robolectric's shadow AlarmManager: the notification settings
 * switches, an alarm broadcast becoming a notification, and the nightly refresh service. alarms
 * indexes the scheduled alarms by PendingIntent request code, so each test asserts the exact set
 * of codes and then checks each alarm's time and repeat with assertAt. Codes 1 to 6 are the prayer
 * alarms, 7 to 9 the weekly Kahf and fasting ones, 10 and 11 the daily azkar, and 90 the nightly
 * refresh.
 */
package com.zna.android.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.Switch;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.NotificationSettingsActivity;
import com.sellevia.nourapp.activities.PrayerTimesActivity;
import com.sellevia.nourapp.managers.DayNotificationsManager;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.UpdateNotificationsServiceManager;
import com.zna.android.R;
import com.zna.android.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Jobs 5-7: reminder switches, reminder delivery, the nightly refresh; and the alarm times. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private static final long DAY = AlarmManager.INTERVAL_DAY;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /** Scheduled alarms by request code. */
    private Map<Integer, ScheduledAlarm> alarms() {
        // A TreeMap keeps the codes sorted, so the keySet strings below list them in ascending
        // order. An alarm with a repeated code replaces the earlier one.
        Map<Integer, ScheduledAlarm> byCode = new TreeMap<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        return byCode;
    }

    /** The alarm fires at the local time ("EEE HH:mm:ss" or "HH:mm:ss") next to come, repeating every interval (0: once). */
    private void assertAt(String when, long interval, ScheduledAlarm alarm) {
        // The pattern follows the expected string's length: 'HH:mm:ss' is 8 characters, so
        // anything longer also checks the weekday. Locale.US gives English day names.
        assertEquals(when, new SimpleDateFormat(when.length() > 8 ? "EEE HH:mm:ss" : "HH:mm:ss", Locale.US).format(new Date(alarm.getTriggerAtMs())));
        long now = System.currentTimeMillis();
        // The trigger must be ahead of now, with a second of slack, and within one interval or one
        // day, whichever is longer. A weekly Friday alarm, for example, must fall within the next
        // seven days.
        assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() <= now + Math.max(interval, DAY));
        assertEquals(interval, alarm.getIntervalMs());
    }

    /** The six prayer alarms fire once, at the next "HH:mm":03 of the times now in NourApp.prayerTimes. */
    private void assertPrayerAlarms() {
        String[] times = NourApp.prayerTimes.getPrayersList();
        // Code id must fire at the 'HH:mm' of prayer id-1 plus 03 seconds, so a time of 04:30
        // becomes 04:30:03.
        for (int id = 1; id <= 6; id++) assertAt(times[id - 1] + ":03", 0, alarms().get(id));
    }

    @Test
    public void switchesShowStoredStateAndScheduleOrCancelExactlyTheirAlarms() throws Exception {
        Servers.grantAll();
        NourApp.prayerTimes = null;
        // Azkar is stored off, so its switch starts unchecked and codes 10 and 11 are absent.
        DataUtil.saveData(app, "azkar_morning_evening", false);
        NotificationSettingsActivity screen = Servers.start(NotificationSettingsActivity.class,
                new Intent(app, NotificationSettingsActivity.class).putExtra("activity_title", "NOTIFICATION"));
        Switch prayer = screen.findViewById(R.id.Switch_prayer_Notiifcations);
        Switch kahf = screen.findViewById(R.id.Switch_kahaf_Notiifcations);
        Switch fasting = screen.findViewById(R.id.Switch_monday_Notiifcations);
        Switch azkar = screen.findViewById(R.id.Switch_azkar_Notiifcations);
        assertTrue(prayer.isChecked() && kahf.isChecked() && fasting.isChecked());
        assertFalse(azkar.isChecked());
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9]", alarms().keySet().toString());
        assertPrayerAlarms();
        // Kahf on Friday; the fasting reminders the evening before Monday and Thursday.
        assertAt("Fri 15:15:03", 7 * DAY, alarms().get(7));
        assertAt("Sun 20:20:03", 7 * DAY, alarms().get(8));
        assertAt("Wed 20:20:03", 7 * DAY, alarms().get(9));

        // Turning prayers off stores false and cancels exactly codes 1 to 6.
        prayer.performClick();
        assertFalse(DataUtil.getData(app, "prayer_times_notifications", true));
        assertEquals("[7, 8, 9]", alarms().keySet().toString());
        azkar.performClick();
        assertEquals("[7, 8, 9, 10, 11]", alarms().keySet().toString());
        // Turning azkar on adds the daily morning and evening alarms.
        assertAt("07:05:03", DAY, alarms().get(10));
        assertAt("19:05:03", DAY, alarms().get(11));
        kahf.performClick();
        assertEquals("[8, 9, 10, 11]", alarms().keySet().toString());
        fasting.performClick();
        assertEquals("[10, 11]", alarms().keySet().toString());
        // Turning prayers back on reschedules codes 1 to 6 from the times now held, alongside the
        // azkar pair.
        prayer.performClick();
        assertEquals("[1, 2, 3, 4, 5, 6, 10, 11]", alarms().keySet().toString());
        assertPrayerAlarms();
    }

    @Test
    public void alarmBroadcastPostsItsNotificationAndTapOpensPrayerTimes() throws Exception {
        // Schedules an azkar alarm under request code 10, which is the code then fired and the
        // notification id read back.
        DayNotificationsManager.azkarNotification(app, 10, 7, 5);
        shadowOf(alarms).fireAlarm(alarms().get(10));
        // Idling the main looper delivers the fired broadcast, so the notification is posted
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification id is the same 10 as the alarm's request code.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
        assertEquals("Don't forget Morning Azkar", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // No channel: on Android 8+ it shows only because the manifest targets below 26.
        assertNull(posted.getChannelId());
        assertTrue(app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);

        // Sending the content intent stands in for the user's tap.
        posted.contentIntent.send();
        assertEquals(PrayerTimesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightlyAlarmRefetchesTimesAndReschedulesThePrayerAlarmsOrCancelsThem() throws Exception {
        Servers.get();
        NourApp.prayerTimes = null;
        DayNotificationsManager.updatePrayerTimes(app); // as the main screen does
        // Code 90 is the nightly alarm, due at the coming midnight and repeating daily.
        assertAt("00:00:00", DAY, alarms().get(90));
        // The service is started with the alarm's own saved intent, as happens when the alarm
        // fires.
        Intent nightly = shadowOf(alarms().get(90).operation).getSavedIntent();
        // buildService runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(UpdateNotificationsServiceManager.class, nightly).create().startCommand(0, 1);
        Servers.settle();
        assertNotNull(NourApp.prayerTimes);
        // The refetch fills NourApp.prayerTimes and schedules codes 1 to 6 from it, leaving 90 in
        // place.
        assertEquals("[1, 2, 3, 4, 5, 6, 90]", alarms().keySet().toString());
        assertPrayerAlarms();

        // With prayer notifications stored off, a second run must leave only the nightly alarm.
        DataUtil.saveData(app, "prayer_times_notifications", false);
        Robolectric.buildService(UpdateNotificationsServiceManager.class, nightly).create().startCommand(0, 2);
        Servers.settle();
        assertEquals("[90]", alarms().keySet().toString());
    }
}
