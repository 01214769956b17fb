/*
 * Schedules AlarmManager alarms: one-shot alarms for six named clock times, weekly repeating
 * reminders on a given weekday, daily repeating reminders, and daily or one-minute triggers for
 * two services. Each reminder alarm fires a broadcast to NotificationReceiver. The broadcast
 * carries the notification ID and a fixed message, and the same ID is the PendingIntent request
 * code. So the ID alone identifies the alarm: scheduling again with it replaces the alarm, and
 * stopNotification cancels it. Every method first works out the next future moment for the
 * requested clock time, moving it on a day or a week when that moment has already passed.
 */
package com.sellevia.nourapp.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.SplachActivity;
import com.sellevia.nourapp.utils.CheckApplicationStatusServiceManager;
import com.sellevia.nourapp.utils.NotificationReceiver;
import com.sellevia.nourapp.utils.UpdateNotificationsServiceManager;

import java.util.Calendar;

/**
 * Holds no state; every method is static and fetches the system AlarmManager on each call.
 */
public class DayNotificationsManager {

    /**
     * Sets a one-shot alarm at the next hours:minutes:03, where hours is a 0-23 HOUR_OF_DAY value.
     * It does not repeat, so firing on a later day needs a new call.
     */
    public static void fajrNotification(Context context,int notificationID ,int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        // The alarm fires at second 3 of the minute; the millisecond field keeps the value it had
        // at getInstance().
        calendar.set(Calendar.SECOND, 3);
        // Example: at 14:00 with hours=5 and minutes=10, today's 05:10:03 is before now, so the
        // alarm moves to tomorrow at 05:10:03. With hours=20 it stays today.
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);

        Intent notificationIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
        Bundle bundle = new Bundle();
        // NotificationReceiver reads the ID back under this key, and the same value is the request
        // code below.
        bundle.putInt("notificationID", notificationID);
        bundle.putString("message", "Time to Fajr Salah (Taqabl allah)");
        notificationIntent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with this request code and replaces
        // its extras, so a rescheduled alarm carries the new message.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and wakes the device. set drops any alarm already
        // pending for an equal PendingIntent, so each ID has at most one alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Same steps as fajrNotification with its own message; the ID passed in decides which pending
     * alarm it replaces.
     */
    public static void sunriseNotification(Context context,int notificationID ,int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 3);
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);

        Intent notificationIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt("notificationID", notificationID);
        bundle.putString("message", "Time to Sunrise Salah (Taqabl allah)");
        notificationIntent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Same one-shot scheduling as fajrNotification, differing only in the message text.
     */
    public static void dohrNotification(Context context,int notificationID ,int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 3);
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);

        Intent notificationIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt("notificationID", notificationID);
        bundle.putString("message", "Time to Duhr Salah (Taqabl allah)");
        notificationIntent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Same one-shot scheduling as fajrNotification, differing only in the message text.
     */
    public static void asrNotification(Context context,int notificationID ,int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 3);
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);

        Intent notificationIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt("notificationID", notificationID);
        bundle.putString("message", "Time to Asr Salah (Taqabl allah)");
        notificationIntent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Same one-shot scheduling as fajrNotification, differing only in the message text.
     */
    public static void sunsetNotification(Context context,int notificationID ,int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 3);
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);

        Intent notificationIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt("notificationID", notificationID);
        bundle.putString("message", "Time to Sunset Salah (Taqabl allah)");
        notificationIntent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Same one-shot scheduling as fajrNotification, differing only in the message text.
     */
    public static void ishaNotification(Context context,int notificationID ,int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 3);
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);

        Intent notificationIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt("notificationID", notificationID);
        bundle.putString("message", "Time to Isha Salah (Taqabl allah)");
        notificationIntent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                notificationID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Finds the next occurrence of weekday day (a Calendar.DAY_OF_WEEK value, SUNDAY=1 to
     * SATURDAY=7) at hours:minutes:03. For three known IDs it sets an alarm that repeats weekly
     * from that moment. Any other ID gets the time worked out but nothing scheduled.
     */
    public static void SpeceficDayNotification(Context context, int notificationID ,int day, int hours, int minutes) {
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves to that weekday inside the current week, which can lie in the
        // past. For example, on a Saturday evening with day=FRIDAY it lands on yesterday, so the
        // check below adds 7 days and the first alarm is the coming Friday.
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 3);
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 7);

        // Each case builds the same broadcast as the daily methods but uses setRepeating with a
        // period of INTERVAL_DAY * 7 ms, so one call keeps firing weekly until cancelled.
        switch (notificationID){
            case SplachActivity.SURAH_KAHF_ID:
                Intent kahfIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
                Bundle kahfBundle = new Bundle();
                kahfBundle.putInt("notificationID", notificationID);
                kahfBundle.putString("message", "Don't Forget Surah Al-Kahf");
                kahfIntent.putExtras(kahfBundle);
                PendingIntent kahfPendingIntent = PendingIntent.getBroadcast(context,
                        notificationID, kahfIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, kahfPendingIntent);
                break;

            case SplachActivity.MONDAY_THURSDAY_ID:
                Intent mondayFastIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
                Bundle mondayFastBundle = new Bundle();
                mondayFastBundle.putInt("notificationID", notificationID);
                mondayFastBundle.putString("message", "Don't Forget Syam el Ethneen");
                mondayFastIntent.putExtras(mondayFastBundle);
                PendingIntent mondayFastPendingIntent = PendingIntent.getBroadcast(context,
                        notificationID, mondayFastIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                        .setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, mondayFastPendingIntent);
                break;

            case SplachActivity.MONDAY_THURSDAY_ID2:
                Intent thursdayFastIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
                Bundle thursdayFastBundle = new Bundle();
                thursdayFastBundle.putInt("notificationID", notificationID);
                thursdayFastBundle.putString("message", "Don't Forget Syam el Khamees");
                thursdayFastIntent.putExtras(thursdayFastBundle);
                PendingIntent thursdayFastPendingIntent = PendingIntent.getBroadcast(context,
                        notificationID, thursdayFastIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                        .setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, thursdayFastPendingIntent);
                break;
        }
    }

    /**
     * Works out the next hours:minutes:03 like the one-shot methods. For the two known IDs it then
     * sets an alarm repeating every INTERVAL_DAY, so one call keeps firing daily until
     * stopNotification cancels it. Other IDs schedule nothing.
     */
    public static void azkarNotification(Context context, int notificationID ,int hours, int minutes) {

        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 3);
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);

        switch (notificationID){
            case SplachActivity.AZKAR_MORNING_EVENING:
                Intent azkarMorningIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
                Bundle azkarMorningBundle = new Bundle();
                azkarMorningBundle.putInt("notificationID", notificationID);
                azkarMorningBundle.putString("message", "Don't forget Morning Azkar");
                azkarMorningIntent.putExtras(azkarMorningBundle);
                PendingIntent azkarMorningPendingIntent = PendingIntent.getBroadcast(context,
                        notificationID, azkarMorningIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP
                        , calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, azkarMorningPendingIntent);
                break;

            case SplachActivity.AZKAR_MORNING_EVENING2:
                Intent azkarEveningIntent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
                Bundle azkarEveningBundle = new Bundle();
                azkarEveningBundle.putInt("notificationID", notificationID);
                azkarEveningBundle.putString("message", "Don't forget Evening Azkar");
                azkarEveningIntent.putExtras(azkarEveningBundle);
                PendingIntent azkarEveningPendingIntent = PendingIntent.getBroadcast(context,
                        notificationID, azkarEveningIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP
                        , calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, azkarEveningPendingIntent);
                break;
        }
    }

    /**
     * Cancels the alarm for notificationID by rebuilding a PendingIntent with the same receiver
     * class and request code. Extras play no part in PendingIntent matching, so they need not be
     * repeated. This covers one-shot and repeating alarms set above.
     */
    public static void stopNotification(int notificationID) {
        Intent intent = new Intent(NourApp.getAppContext(), NotificationReceiver.class);
        // With flags 0, getBroadcast hands back the existing PendingIntent when one matches;
        // otherwise it makes a new one that no alarm uses, and cancel then has no effect.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(NourApp.getAppContext()
                , notificationID, intent, 0);
        AlarmManager alarmManager = (AlarmManager) NourApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Starts UpdateNotificationsServiceManager at the next midnight and daily after that. Request
     * code 90 keeps this alarm apart from the others here, and a repeat call replaces it rather
     * than adding a second.
     */
    public static void updatePrayerTimes(Context context){
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Today's 00:00:00 has normally already passed, so the first run falls at tomorrow's
        // midnight.
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);
        Intent intent = new Intent(context, UpdateNotificationsServiceManager.class);
        PendingIntent pi = PendingIntent.getService(NourApp.getAppContext(), 90
                , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) NourApp.getAppContext().getSystemService(Context.ALARM_SERVICE))
                .setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    /**
     * Same next-midnight daily schedule, here for CheckApplicationStatusServiceManager under
     * request code 100.
     */
    public static void checkApplicationStatus(Context context){
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(today))
            calendar.add(Calendar.DATE, 1);
        Intent intent = new Intent(context, CheckApplicationStatusServiceManager.class);
        PendingIntent pi = PendingIntent.getService(NourApp.getAppContext(), 100
                , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) NourApp.getAppContext().getSystemService(Context.ALARM_SERVICE))
                .setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

    /**
     * Runs the same service once, 60 000 ms (1000 * 60) from now. Its request code 101 differs
     * from the daily alarm's 100, so both alarms can be pending together. A second call within the
     * minute replaces this one with a fresh one-minute delay.
     */
    public static void checkApplicationStatusUnPaid(Context context){
        Intent intent = new Intent(context, CheckApplicationStatusServiceManager.class);
        PendingIntent pi = PendingIntent.getService(NourApp.getAppContext(), 101
                , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) NourApp.getAppContext().getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60), pi);
    }
}
