package com.sellevia.nourapp;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * View sizing helpers.
 */
public class App {

    /**
     * Gives the view a 16:9 height for the screen width, so video thumbnails keep their frame
     * whatever the image's own size.
     */
    public static void setRation(View view, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = metrics.widthPixels * 9 / 16;
        view.setLayoutParams(params);
    }
}
