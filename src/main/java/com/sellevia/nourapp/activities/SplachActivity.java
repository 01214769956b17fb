/*
 * Splash screen that prepares the app and then routes the user. It applies the stored language,
 * schedules or cancels the weekly and twice-daily reminders from stored preferences, and connects
 * a location client. Once connected, it fetches prayer times for the last known location, or for
 * the default coordinates, and turns the HH:mm strings into hour and minute fields before
 * scheduling the prayer notifications in the same callback. getApplicationStatus reads the stored
 * app_status and, after a 2000 ms delay, opens either the timeline or the block screen. The client
 * is connected in onStart and disconnected in onStop, and onConnected starts the prayer time
 * request.
 */
package com.sellevia.nourapp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.ViewGroup;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.managers.DayNotificationsManager;
import com.sellevia.nourapp.models.responses.DateResponse;
import com.sellevia.nourapp.models.responses.PrayerTimeDataResponse;
import com.sellevia.nourapp.utils.CheckApplicationStatusServiceManager;
import com.sellevia.nourapp.utils.DataUtil;
import com.sellevia.nourapp.utils.FontUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.zna.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplachActivity extends ParentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Each reminder has its own id, and the same id is passed to stopNotification, so turning a
     * preference off cancels exactly what was scheduled under it. The values 1 to 11 are all
     * distinct.
     */
    public static final int FAJR_ID = 1;
    public static final int SUNRISE_ID = 2;
    public static final int DOHR_ID = 3;
    public static final int ASR_ID = 4;
    public static final int SUNSET_ID = 5;
    public static final int ISHA_ID = 6;
    public static final int SURAH_KAHF_ID = 7;
    public static final int MONDAY_THURSDAY_ID = 8;
    public static final int MONDAY_THURSDAY_ID2 = 9;
    public static final int AZKAR_MORNING_EVENING = 10;
    public static final int AZKAR_MORNING_EVENING2 = 11;

    /**
     * Filled only in getPrayerTimes' response handler, just before checkNotificationsState reads
     * them; until then they hold 0.
     */
    public int fajrDurationH, fajrDurationM, sunriseDurationH, sunriseDurationM, dohrDurationH, dohrDurationM,
            asrDurationH, asrDurationM, sunsetDurationH, sunsetDurationM, ishaDurationH, ishaDurationM;

    /**
     * Created while the activity is being constructed on the main thread, so the delayed
     * navigation runnables run on the UI thread.
     */
    private Handler handler = new Handler();
    private GoogleApiClient mGoogleApiClient;
    /**
     * Used whenever no real position is available: when permission is denied, when getLastLocation
     * returns null, or when the client fails to connect.
     */
    static float default_lat = 23.8859f;
    static float default_lng = 45.0792f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach);
        // Changes the resources' locale after setContentView, so strings and resources looked up
        // from here on use the stored language.
        setLanguage();
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), SplachActivity.this, false);

        // These reminders are scheduled or cancelled on every launch, whether or not location
        // permission is held, because they do not depend on prayer times.
        checkSurahKahf();
        checkMondayThusday();
        checkAzkar();

        // Without permission, status routing waits for onRequestPermissionsResult with request
        // code 40, which calls getApplicationStatus after either a grant or a denial.
        if (hasGPSPermissions()) {
            getApplicationStatus();
        }
    }

    private void getApplicationStatus() {
        // Defaults to "pending" when nothing is stored. A value that matches none of the three
        // cases schedules no navigation, so the splash screen stays open.
        String isActive = DataUtil.getData(NourApp.getAppContext(), "app_status", "pending");

        switch (isActive) {
            case "pending":
                DayNotificationsManager.checkApplicationStatus(this);

                // Only the pending state runs the inherited subscription check before moving on.
                checkSubscription();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplachActivity.this, IslamicTimelineActivity.class));
                        finish();
                    }
                }, 2000);
                break;
            case "paid":
                // A paid status stops the status-check service, so no further checks run for this
                // user.
                stopService(new Intent(this, CheckApplicationStatusServiceManager.class));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplachActivity.this, IslamicTimelineActivity.class));
                        finish();
                    }
                }, 2000);
                break;
            case "unpaid":
                // An unpaid status routes to BlockApplicationActivity instead of the timeline.
                DayNotificationsManager.checkApplicationStatusUnPaid(this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplachActivity.this, BlockApplicationActivity.class));
                        finish();
                    }
                }, 2000);
                break;
        }
    }

    private void checkNotificationsState() {
        // Defaults to enabled. When enabled, all six notifications use the hour and minute fields
        // parsed from the latest prayer times response.
        if (DataUtil.getData(NourApp.getAppContext(), "prayer_times_notifications", true)) {
            DayNotificationsManager.fajrNotification(SplachActivity.this, FAJR_ID, fajrDurationH, fajrDurationM);
            DayNotificationsManager.sunriseNotification(SplachActivity.this, SUNRISE_ID, sunriseDurationH, sunriseDurationM);
            DayNotificationsManager.dohrNotification(SplachActivity.this, DOHR_ID, dohrDurationH, dohrDurationM);
            DayNotificationsManager.asrNotification(SplachActivity.this, ASR_ID, asrDurationH, asrDurationM);
            DayNotificationsManager.sunsetNotification(SplachActivity.this, SUNSET_ID, sunsetDurationH, sunsetDurationM);
            DayNotificationsManager.ishaNotification(SplachActivity.this, ISHA_ID, ishaDurationH, ishaDurationM);
        } else {
            DayNotificationsManager.stopNotification(FAJR_ID);
            DayNotificationsManager.stopNotification(SUNRISE_ID);
            DayNotificationsManager.stopNotification(DOHR_ID);
            DayNotificationsManager.stopNotification(ASR_ID);
            DayNotificationsManager.stopNotification(SUNSET_ID);
            DayNotificationsManager.stopNotification(ISHA_ID);
        }
    }

    private void checkSurahKahf() {
        if (DataUtil.getData(NourApp.getAppContext(), "surah_kahf_notification", true)) {
            // Passes Calendar.FRIDAY as the day argument, so the Kahf reminder is bound to that
            // weekday.
            DayNotificationsManager.SpeceficDayNotification(SplachActivity.this, SURAH_KAHF_ID, Calendar.FRIDAY, 15, 15);
        } else {
            DayNotificationsManager.stopNotification(SURAH_KAHF_ID);
        }
    }

    private void checkMondayThusday() {
        if (DataUtil.getData(NourApp.getAppContext(), "monday_thursday_notification", true)) {
            // Two separate ids, one for Calendar.SUNDAY and one for Calendar.WEDNESDAY, so each
            // weekly reminder can be cancelled on its own.
            DayNotificationsManager.SpeceficDayNotification(SplachActivity.this, MONDAY_THURSDAY_ID, Calendar.SUNDAY, 20, 20);
            DayNotificationsManager.SpeceficDayNotification(SplachActivity.this, MONDAY_THURSDAY_ID2, Calendar.WEDNESDAY, 20, 20);
        } else {
            DayNotificationsManager.stopNotification(MONDAY_THURSDAY_ID);
            DayNotificationsManager.stopNotification(MONDAY_THURSDAY_ID2);
        }
    }

    private void checkAzkar() {
        if (DataUtil.getData(NourApp.getAppContext(), "azkar_morning_evening", true)) {
            // Two ids share one preference, so turning it off cancels both entries together.
            DayNotificationsManager.azkarNotification(SplachActivity.this, AZKAR_MORNING_EVENING, 7, 5);
            DayNotificationsManager.azkarNotification(SplachActivity.this, AZKAR_MORNING_EVENING2, 19, 5);
        } else {
            DayNotificationsManager.stopNotification(AZKAR_MORNING_EVENING);
            DayNotificationsManager.stopNotification(AZKAR_MORNING_EVENING2);
        }
    }

    private void setLanguage() {
        String lang = DataUtil.getLanguage(this);
        // The stored code becomes both the JVM default locale and the locale of the base context's
        // resource configuration; for example, "ar" yields new Locale("ar") for both.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    private void getToday() {
        // Locale.US keeps the yyyy-MM-dd digits in ASCII even after setLanguage has changed the
        // default locale, so the server receives a parseable date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String date = sdf.format(calendar.getTime());
        ConnectionManager.getApiManager().getHijriDate(date).enqueue(new Callback<DateResponse>() {
            @Override
            public void onResponse(Call<DateResponse> call, Response<DateResponse> response) {
                if (response.body() != null) {
                    // A null body or a failure leaves NourApp.todayHijriDate as it was; failures
                    // are ignored without logging.
                    NourApp.todayHijriDate = response.body();
                    NourApp.todayHijriDate.setData(NourApp.getAppContext());
                }
            }

            @Override
            public void onFailure(Call<DateResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 40) {
            // An empty grantResults array, as happens when the request is interrupted, counts as a
            // denial; only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant, a new client is built and connected, and onConnected then reads the
                // last location. On denial, prayer times use the default coordinates. The status
                // check runs in both cases. The old client is disconnected first.
                mGoogleApiClient.disconnect();
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                mGoogleApiClient.connect();
            } else {
                getPrayerTimes(default_lat, default_lng);
            }
            getApplicationStatus();
        }
    }

    @Override
    protected void onStart() {
        // connect() is asynchronous; onConnected or onConnectionFailed is called later, and that
        // is where prayer times are requested.
        if (mGoogleApiClient != null) mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        super.onStop();
    }

    private void getPrayerTimes(double currentLat, double currentLng) {
        // The timestamp is sent in seconds since the epoch, so the server gets the current moment
        // at one-second precision.
        ConnectionManager.getSalahApiManager().getPrayerTimes(System.currentTimeMillis() / 1000, currentLat, currentLng, "Asia/Riyadh", 4).enqueue(new Callback<PrayerTimeDataResponse>() {
            @Override
            public void onResponse(Call<PrayerTimeDataResponse> call, Response<PrayerTimeDataResponse> response) {
                // A response with no body, such as an HTTP error, skips parsing and scheduling, so
                // no prayer notifications are set or cancelled on that launch.
                if (response.body() != null) {
                    NourApp.prayerTimes = response.body().data.timings;
                    getToday();

                    // Each time is split at its first ':'; for example "05:12" gives indexOf 2,
                    // "05" parses to 5 and "12" to 12, and trim drops surrounding spaces. A value
                    // with no ':' makes substring throw, which ends the callback before
                    // checkNotificationsState.
                    fajrDurationH = Integer.parseInt(response.body().data.timings.Fajr.substring(0, response.body().data.timings.Fajr.indexOf(':')).trim());
                    fajrDurationM = Integer.parseInt(response.body().data.timings.Fajr.substring(response.body().data.timings.Fajr.indexOf(':') + 1).trim());
                    sunriseDurationH = Integer.parseInt(response.body().data.timings.Sunrise.substring(0, response.body().data.timings.Sunrise.indexOf(':')).trim());
                    sunriseDurationM = Integer.parseInt(response.body().data.timings.Sunrise.substring(response.body().data.timings.Sunrise.indexOf(':') + 1).trim());
                    dohrDurationH = Integer.parseInt(response.body().data.timings.Dhuhr.substring(0, response.body().data.timings.Dhuhr.indexOf(':')).trim());
                    dohrDurationM = Integer.parseInt(response.body().data.timings.Dhuhr.substring(response.body().data.timings.Dhuhr.indexOf(':') + 1).trim());
                    asrDurationH = Integer.parseInt(response.body().data.timings.Asr.substring(0, response.body().data.timings.Asr.indexOf(':')).trim());
                    asrDurationM = Integer.parseInt(response.body().data.timings.Asr.substring(response.body().data.timings.Asr.indexOf(':') + 1).trim());
                    sunsetDurationH = Integer.parseInt(response.body().data.timings.Sunset.substring(0, response.body().data.timings.Sunset.indexOf(':')).trim());
                    sunsetDurationM = Integer.parseInt(response.body().data.timings.Sunset.substring(response.body().data.timings.Sunset.indexOf(':') + 1).trim());
                    ishaDurationH = Integer.parseInt(response.body().data.timings.Isha.substring(0, response.body().data.timings.Isha.indexOf(':')).trim());
                    ishaDurationM = Integer.parseInt(response.body().data.timings.Isha.substring(response.body().data.timings.Isha.indexOf(':') + 1).trim());

                    // Must come after all twelve fields are assigned, because the notification
                    // calls read them directly.
                    checkNotificationsState();
                }
            }

            @Override
            public void onFailure(Call<PrayerTimeDataResponse> call, Throwable t) {
                Log.d("", t.toString());
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (hasGPSPermissions()) {
            // Returns when neither fine nor coarse location is granted. When hasGPSPermissions is
            // false, nothing runs here at all.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getLastLocation returns null when no fix is cached, and that case falls back to the
            // default coordinates.
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (lastLocation != null) {
                getPrayerTimes(lastLocation.getLatitude(), lastLocation.getLongitude());
            } else {
                getPrayerTimes(default_lat, default_lng);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection still produces prayer times, using the default coordinates.
        getPrayerTimes(default_lat, default_lng);
    }
}
