package com.sellevia.nourapp;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sellevia.nourapp.managers.QuranDataBaseManager;
import com.sellevia.nourapp.models.Content;
import com.sellevia.nourapp.models.responses.DateResponse;
import com.sellevia.nourapp.models.responses.PrayerTimesResponse;
import com.zna.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Holds the process-wide state the screens share: the application context, the image loader and
 * its display options, and the data fetched at launch (prayer times, today's Hijri date).
 */
public class NourApp extends Application {

    private static Context appContext;

    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;

    /**
     * Set by the splash (and refreshed by the notification screens) from the prayer-times reply.
     */
    public static PrayerTimesResponse prayerTimes;
    public static DateResponse todayHijriDate;

    /**
     * Created once storage permission is held.
     */
    public static QuranDataBaseManager quranDataBaseManager;

    /**
     * The content item IslamicContentInnerActivity shows.
     */
    public static Content contentItem;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The SDK's own init provider starts it on a device; ParentActivity builds a ShareDialog.
        FacebookSdk.sdkInitialize(appContext);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_holder)
                .showImageForEmptyUri(R.drawable.image_holder)
                .showImageOnFail(R.drawable.image_holder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Default font of the views Calligraphy inflates (CalendarActivity wraps its context);
        // the same Arabic font FontUtil uses for the default language.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/GE_Dinar_One_Light.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void addFirebaseEvent(String name, Bundle bundle) {
        FirebaseAnalytics.getInstance(appContext).logEvent(name, bundle);
    }
}
