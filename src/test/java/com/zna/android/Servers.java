package com.zna.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.StubServers;

/**
 * Test helper: the stubs/ servers, started once per Robolectric sandbox (the app caches its
 * Retrofit clients), and the steps every test takes to run a screen the way the app runs it.
 */
public final class Servers {

    private static StubServers servers;

    private Servers() {
    }

    public static synchronized StubServers get() {
        try {
            if (servers == null) servers = StubServers.start().setSystemProperties();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return servers;
    }

    /** Grants every permission the manifest requests, as a user answering the dialogs would. */
    public static void grantAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Lets replies from the stub servers (OkHttp threads) reach the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Passes a delay the code posts (the splash's 2 s). */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        get();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen with extras given as name, value pairs (int, boolean or String values). */
    public static <T extends Activity> T open(Class<T> type, Object... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra((String) extras[i], (Integer) value);
            else if (value instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) value);
            else intent.putExtra((String) extras[i], (String) value);
        }
        return start(type, intent);
    }

    /** Starts the screen, recreates it as a rotation does and counts the fragments in its container. */
    public static int fragmentsAfterRotation(Class<? extends FragmentActivity> type, Intent intent) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(type, intent).setup().recreate().get();
        settle();
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment != null && fragment.getId() == com.zna.android.R.id.container_view) count++;
        return count;
    }

    /** The screen the activity opened last, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
