/*
 * Lazily builds and caches one Retrofit client per backend and reports whether the device has a
 * connected network. Each getter creates its client on the first call and returns the cached
 * instance afterwards. It reads the base address from a system property with a built-in default
 * and uses Gson for bodies. Four getters produce APIManager implementations and one produces a
 * PrayerTimesAPIManager.
 */
package com.sellevia.nourapp.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helper class used for sending and receiving data through API Calls to client and responses
 */
public class ConnectionManager {

    /**
     * Cached clients, one per backend. Each stays null until its getter first runs and is then
     * reused, since nothing else assigns these fields.
     */
    private static APIManager apiManager;
    private static APIManager zainApiManager;
    private static APIManager appStatusAPIManager;
    private static APIManager newAPIManager;
    private static PrayerTimesAPIManager salahApiManager;


    public static APIManager getApplicationStatusManager() {
        if (appStatusAPIManager == null) {
            // This client uses read and connect timeouts of 12 minutes each.
            OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(12, TimeUnit.MINUTES).connectTimeout(12, TimeUnit.MINUTES).build();
            // A value set for the property replaces the default base address. Retrofit rejects a
            // base address whose path does not end in a slash, so an override must keep the
            // trailing slash.
            Retrofit mRetrofit = new Retrofit.Builder().
                    baseUrl(System.getProperty("nour.status_api", "http://203.0.113.10:700/api/v1/")).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(mClient).
                    build();
            appStatusAPIManager = mRetrofit.create(APIManager.class);
        }
        return appStatusAPIManager;
    }

    public static APIManager getNewApiManager() {
        if (newAPIManager == null) {
            // Same setup as the status client but with a different property name and default
            // address; getApiManager below repeats it with its own property.
            OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(12, TimeUnit.MINUTES).connectTimeout(12, TimeUnit.MINUTES).build();
            Retrofit mRetrofit = new Retrofit.Builder().
                    baseUrl(System.getProperty("nour.new_api", "http://api-host.example/backend/public/api/")).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(mClient).
                    build();
            newAPIManager = mRetrofit.create(APIManager.class);
        }
        return newAPIManager;
    }

    public static APIManager getApiManager() {
        if (apiManager == null) {
            OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(12, TimeUnit.MINUTES).connectTimeout(12, TimeUnit.MINUTES).build();
            Retrofit mRetrofit = new Retrofit.Builder().
                    baseUrl(System.getProperty("nour.api", "http://api-host.example/backend/public/api/")).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(mClient).
                    build();
            apiManager = mRetrofit.create(APIManager.class);
        }
        return apiManager;
    }

    public static APIManager getZainApiManager() {
        if (zainApiManager == null) {
            // The billing client and the prayer-times client below use shorter 5-minute timeouts.
            OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(5, TimeUnit.MINUTES).connectTimeout(5, TimeUnit.MINUTES).build();
            Retrofit mRetrofit = new Retrofit.Builder().
                    baseUrl(System.getProperty("nour.billing", "https://billing.example/")).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(mClient).
                    build();
            zainApiManager = mRetrofit.create(APIManager.class);
        }
        return zainApiManager;
    }

    public static PrayerTimesAPIManager getSalahApiManager() {
        if (salahApiManager == null) {
            OkHttpClient mClient = new OkHttpClient.Builder().readTimeout(5, TimeUnit.MINUTES).connectTimeout(5, TimeUnit.MINUTES).build();
            Retrofit mRetrofit = new Retrofit.Builder().
                    baseUrl(System.getProperty("nour.prayer", "http://api.aladhan.com/")).
                    addConverterFactory(GsonConverterFactory.create()).
                    client(mClient).
                    build();
            // This client is built from a separate interface, PrayerTimesAPIManager, not from
            // APIManager.
            salahApiManager = mRetrofit.create(PrayerTimesAPIManager.class);
        }
        return salahApiManager;
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one
     * reported as connected. It returns false only when none is connected, and a lookup that
     * returns null simply moves on to the next check.
     */
    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mNetwork != null) {
            if (mNetwork.isConnected())
                return true;
        }
        mNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mNetwork != null) {
            if (mNetwork.isConnected())
                return true;
        }
        mNetwork = cm.getActiveNetworkInfo();
        if (mNetwork != null) {
            if (mNetwork.isConnected())
                return true;
        }
        return false;
    }
}
