// Stand-in for com.google.firebase.analytics.FirebaseAnalytics, written for this project:
// Firebase Analytics is not served by Maven Central. Only the members this app uses are here:
// events are written to the log instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params);
    }
}
