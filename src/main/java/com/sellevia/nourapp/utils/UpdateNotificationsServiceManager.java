/*
 * Started background service that fetches prayer timings for the device's position and schedules
 * or cancels six daily prayer notifications. onStartCommand connects a Google Play services
 * location client, and its connection callbacks pick the last known location or fixed fallback
 * coordinates before calling getPrayerTimes. The asynchronous Retrofit response stores the timings
 * app-wide and splits each into hour and minute fields. Only then does it call
 * checkNotificationsState, which reads those fields, so that order must be kept. A failed request
 * changes nothing.
 */
package com.sellevia.nourapp.utils;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.managers.DayNotificationsManager;
import com.sellevia.nourapp.models.responses.PrayerTimeDataResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateNotificationsServiceManager extends Service
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
/**
 * Created once per service instance; the null check in onStartCommand keeps repeated start
 * commands from building and connecting a second client.
 */
private GoogleApiClient mGoogleApiClient;

    /**
     * Notification ids, one per prayer; the same id is used to schedule and to stop, so each
     * notification can be cancelled on its own.
     */
    public static final int FAJR_ID = 1;
    public static final int SUNRISE_ID = 2;
    public static final int DOHR_ID = 3;
    public static final int ASR_ID = 4;
    public static final int SUNSET_ID = 5;
    public static final int ISHA_ID = 6;


    /**
     * Hour and minute of each timing, written by the response callback and read by
     * checkNotificationsState.
     */
    public int fajrDurationH;
    public int fajrDurationM;

    public int sunriseDurationH;
    public int sunriseDurationM;

    public int ishaDurationH;
    public int ishaDurationM;

    public int asrDurationH;
    public int asrDurationM;

    public int dohrDurationH;
    public int dohrDurationM;

    public int sunsetDurationH;
    public int sunsetDurationM;

    /**
     * Fallback coordinates used when no last location exists or the client fails to connect.
     */
    private static float default_lat = 23.8859f;
    private static float default_lng = 45.0792f;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
    return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        }

        return START_STICKY;

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // getLastLocation returns null when no cached fix is available, hence the fallback branch.
        Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLocation!=null) {
            getPrayerTimes(mLocation.getLatitude(), mLocation.getLongitude());
        }else {
            getPrayerTimes(default_lat, default_lng);

        }
    }

    /**
     * The "prayer_times_notifications" setting defaults to true when never stored. When enabled,
     * all six notifications are scheduled from the parsed fields; when disabled, all six are
     * stopped by id.
     */
    private void checkNotificationsState(){
            if (DataUtil.getData(NourApp.getAppContext(), "prayer_times_notifications", true)) {


                DayNotificationsManager.fajrNotification(this, FAJR_ID, fajrDurationH, fajrDurationM);
                DayNotificationsManager.sunriseNotification(this, SUNRISE_ID, sunriseDurationH, sunriseDurationM);
                DayNotificationsManager.dohrNotification(this, DOHR_ID, dohrDurationH, dohrDurationM);
                DayNotificationsManager.asrNotification(this, ASR_ID, asrDurationH, asrDurationM);
                DayNotificationsManager.sunsetNotification(this, SUNSET_ID, sunsetDurationH, sunsetDurationM);
                DayNotificationsManager.ishaNotification(this, ISHA_ID, ishaDurationH, ishaDurationM);
            }else {
                DayNotificationsManager.stopNotification(FAJR_ID);
                DayNotificationsManager.stopNotification(SUNRISE_ID);
                DayNotificationsManager.stopNotification(DOHR_ID);
                DayNotificationsManager.stopNotification(ASR_ID);
                DayNotificationsManager.stopNotification(SUNSET_ID);
                DayNotificationsManager.stopNotification(ISHA_ID);

            }

    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Without a location client the timings are still fetched, using the fallback coordinates.
        getPrayerTimes(default_lat,default_lng);
    }

    /**
     * Sends the current time in whole epoch seconds (milliseconds divided by 1000, truncated), the
     * coordinates, a fixed "Asia/Riyadh" zone and 4 as the last argument.
     */
    private void getPrayerTimes(double latitude, double longitude){
        ConnectionManager.getSalahApiManager()
                .getPrayerTimes(System.currentTimeMillis() / 1000,latitude,longitude,"Asia/Riyadh", 4)
                .enqueue(new Callback<PrayerTimeDataResponse>() {
                    @Override
                    public void onResponse(Call<PrayerTimeDataResponse> call, Response<PrayerTimeDataResponse> response) {
                        if (response.body()!=null) {
                            // The raw timings object is kept on NourApp for other code before the
                            // per-prayer fields are filled.
                            NourApp.prayerTimes = response.body().data.timings;

                            // Each timing must be hours:minutes with only spaces around the
                            // numbers, or substring or parseInt throws inside the callback;
                            // "04:35" gives indexOf 2, hour parseInt("04") = 4 and minute
                            // parseInt("35") = 35.
                            fajrDurationH = Integer.parseInt(response.body().data.timings.Fajr.substring(0,response.body().data.timings.Fajr.indexOf(':')).trim());
                            fajrDurationM = Integer.parseInt(response.body().data.timings.Fajr.substring(response.body().data.timings.Fajr.indexOf(':')+1).trim());

                            sunriseDurationH = Integer.parseInt(response.body().data.timings.Sunrise.substring(0,response.body().data.timings.Sunrise.indexOf(':')).trim());
                            sunriseDurationM = Integer.parseInt(response.body().data.timings.Sunrise.substring(response.body().data.timings.Sunrise.indexOf(':')+1).trim());

                            dohrDurationH = Integer.parseInt(response.body().data.timings.Dhuhr.substring(0,response.body().data.timings.Dhuhr.indexOf(':')).trim());
                            dohrDurationM = Integer.parseInt(response.body().data.timings.Dhuhr.substring(response.body().data.timings.Dhuhr.indexOf(':')+1).trim());

                            asrDurationH = Integer.parseInt(response.body().data.timings.Asr.substring(0,response.body().data.timings.Asr.indexOf(':')).trim());
                            asrDurationM = Integer.parseInt(response.body().data.timings.Asr.substring(response.body().data.timings.Asr.indexOf(':')+1).trim());

                            sunsetDurationH = Integer.parseInt(response.body().data.timings.Sunset.substring(0,response.body().data.timings.Sunset.indexOf(':')).trim());
                            sunsetDurationM = Integer.parseInt(response.body().data.timings.Sunset.substring(response.body().data.timings.Sunset.indexOf(':')+1).trim());

                            ishaDurationH = Integer.parseInt(response.body().data.timings.Isha.substring(0,response.body().data.timings.Isha.indexOf(':')).trim());
                            ishaDurationM = Integer.parseInt(response.body().data.timings.Isha.substring(response.body().data.timings.Isha.indexOf(':')+1).trim());

                            // Runs only after all twelve fields are set, so notifications use this
                            // response's values.
                            checkNotificationsState();
                        }
                    }

                    @Override
                        public void onFailure(Call<PrayerTimeDataResponse> call, Throwable t) {
                        // Only logs; the previous fields and scheduled notifications stay
                        // unchanged.
                        Log.d("",t.toString());
                    }
                });

    }
}
