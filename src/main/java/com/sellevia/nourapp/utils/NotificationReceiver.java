/*
 * Posts a notification carrying the broadcast's message; tapping it opens PrayerTimesActivity. The
 * notification ID from the extras keys both the PendingIntent and the notification, so a later
 * broadcast with the same ID updates the earlier notification instead of adding another.
 */
package com.sellevia.nourapp.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.activities.PrayerTimesActivity;
import com.zna.android.R;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing notificationID reads as 0 and a missing message as null; the extras Bundle
        // itself must be present.
        int notificationID = bundle.getInt("notificationID");
        String message = bundle.getString("message");
        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, PrayerTimesActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the ID as the request code keeps one PendingIntent per ID; FLAG_UPDATE_CURRENT
        // refreshes its intent if one already exists.
        PendingIntent contentIntent = PendingIntent.getActivity(NourApp.getAppContext(),
                notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The vibrate pattern starts with a 1000 ms delay, then alternates 1000 ms on and off; the
        // notification cancels itself when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("IslamicTimeline App")
                .setContentText(message)
                .setSound(sound)
                .setAutoCancel(true)
                .setWhen(when)
                .setContentIntent(contentIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        Notification notification = builder.build();

        notificationManager.notify(notificationID, notification);
    }
}
