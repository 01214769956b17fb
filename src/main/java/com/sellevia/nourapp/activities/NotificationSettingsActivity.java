/*
 * Lets the user turn four groups of reminders on and off, and schedules or cancels them through
 * DayNotificationsManager. Each switch stores its state under a preference key and then calls a
 * check method that reads that key back to schedule or stop its reminder ids. The fixed-time
 * groups are applied in onCreate, but the six prayer reminders need the day's times, which arrive
 * asynchronously. After onStart connects a location client, the callbacks request times for the
 * device location or a fallback point, and the reply fills the hour and minute fields and
 * schedules the prayer reminders.
 */
package com.sellevia.nourapp.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.sellevia.nourapp.NourApp;
import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.managers.DayNotificationsManager;
import com.sellevia.nourapp.models.responses.PrayerTimeDataResponse;
import com.sellevia.nourapp.utils.DataUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.zna.android.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationSettingsActivity extends ParentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Switch prayerTimesSwitch;
    private Switch surahKahfSwitch;
    private Switch mondayThrusdaySwitch;
    private Switch azkarSwitch;
    /**
     * Reminder ids: the same id is passed when a reminder is scheduled and when it is stopped, so
     * all eleven values must stay distinct. Monday/Thursday and morning/evening take two ids each
     * because each is scheduled twice.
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
    public static final int AZKAR_MORNING_EVENING=10;
    public static final int AZKAR_MORNING_EVENING2=11;

    /**
     * Hour and minute of each of the six times, parsed from the latest reply; they stay 0 until a
     * reply arrives, which is why timesLoaded gates scheduling.
     */
    public int sunsetDurationM;
    public int sunsetDurationH;
    public int fajrDurationH;
    public int fajrDurationM;
    public int sunriseDurationH;
    public int sunriseDurationM;
    public int dohrDurationH;
    public int dohrDurationM;
    public int asrDurationM;
    public int asrDurationH;
    public int ishaDurationM;
    public int ishaDurationH;
    /**
     * Fallback point, used when the location client fails, when there is no last location, or when
     * location permission is missing or refused.
     */
    private static float default_lat = 24.8859f;
    private static float default_lng = 46.0792f;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set once a reply's times have been parsed; until then the prayer switch only cancels and
     * leaves scheduling to the reply.
     */
    private boolean timesLoaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        prayerTimesSwitch= findViewById(R.id.Switch_prayer_Notiifcations);
        surahKahfSwitch= findViewById(R.id.Switch_kahaf_Notiifcations);
        mondayThrusdaySwitch= findViewById(R.id.Switch_monday_Notiifcations);
        azkarSwitch= findViewById(R.id.Switch_azkar_Notiifcations);

        setTitle();
        // The client is built once per activity instance here; onStart connects it and onStop
        // disconnects it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // States default to on when nothing is stored. The switches are set before their listeners
        // are attached, so these calls neither save nor schedule anything.
        prayerTimesSwitch.setChecked(DataUtil.getData(NourApp.getAppContext(),"prayer_times_notifications",true));
        surahKahfSwitch.setChecked(DataUtil.getData(NourApp.getAppContext(),"surah_kahf_notification",true));
        mondayThrusdaySwitch.setChecked(DataUtil.getData(NourApp.getAppContext(),"monday_thursday_notification",true));
        azkarSwitch.setChecked(DataUtil.getData(NourApp.getAppContext(),"azkar_morning_evening",true));
        // Re-applies the three fixed-time reminder groups on every create, matching the stored
        // state; prayer reminders wait for the times.
        checkSurahKahf();
        checkMondayThusday();
        checkAzkar();

        prayerTimesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saving comes first because checkNotificationsState reads the preference back
                // instead of using isChecked.
                DataUtil.saveData(NourApp.getAppContext(),"prayer_times_notifications",isChecked);
                // Before the times arrive, the reply schedules the reminders itself.
                if (timesLoaded || !isChecked)
                    checkNotificationsState();
            }
        });
        surahKahfSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same save-then-check order as the prayer switch: checkSurahKahf reads the stored
                // value, not isChecked.
                DataUtil.saveData(NourApp.getAppContext(),"surah_kahf_notification",isChecked);
                checkSurahKahf();

            }
        });
        mondayThrusdaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataUtil.saveData(NourApp.getAppContext(),"monday_thursday_notification",isChecked);
                checkMondayThusday();
            }
        });
        azkarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataUtil.saveData(NourApp.getAppContext(),"azkar_morning_evening",isChecked);
                checkAzkar();
            }
        });

    }

    /**
     * Both morning-and-evening ids are scheduled together or stopped together, following the
     * stored state, so the pair never splits.
     */
    private void checkAzkar() {
        if (DataUtil.getData(NourApp.getAppContext(),"azkar_morning_evening",true)){
            DayNotificationsManager.azkarNotification(this,AZKAR_MORNING_EVENING,7,5);
            DayNotificationsManager.azkarNotification(this,AZKAR_MORNING_EVENING2,19,5);
        }else{
            DayNotificationsManager.stopNotification(AZKAR_MORNING_EVENING);
            DayNotificationsManager.stopNotification(AZKAR_MORNING_EVENING2);

        }
    }

    /**
     * Uses the hour and minute fields as they stand, so a call with the switch on before any reply
     * would pass 0 and 0 for every time; the listener's timesLoaded check and the reply path avoid
     * that. The off path stops all six ids whether or not times are known.
     */
    private void checkNotificationsState() {
        if (DataUtil.getData(NourApp.getAppContext(), "prayer_times_notifications", true)) {
            DayNotificationsManager.fajrNotification(this, FAJR_ID,fajrDurationH,fajrDurationM);
            DayNotificationsManager.sunriseNotification(this, SUNRISE_ID,sunriseDurationH,sunriseDurationM);
            DayNotificationsManager.dohrNotification(this, DOHR_ID,dohrDurationH,dohrDurationM);
            DayNotificationsManager.asrNotification(this, ASR_ID,asrDurationH,asrDurationM);
            DayNotificationsManager.sunsetNotification(this, SUNSET_ID,sunsetDurationH,sunsetDurationM);
            DayNotificationsManager.ishaNotification(this, ISHA_ID,ishaDurationH,ishaDurationM);

        } else {
            DayNotificationsManager.stopNotification(FAJR_ID);
            DayNotificationsManager.stopNotification(SUNRISE_ID);
            DayNotificationsManager.stopNotification(DOHR_ID);
            DayNotificationsManager.stopNotification(ASR_ID);
            DayNotificationsManager.stopNotification(SUNSET_ID);
            DayNotificationsManager.stopNotification(ISHA_ID);
        }
    }

    /**
     * Schedules or stops the single Surah Kahf id from the stored state.
     */
    private void checkSurahKahf() {
        if (DataUtil.getData(NourApp.getAppContext(), "surah_kahf_notification", true)) {
            DayNotificationsManager.SpeceficDayNotification(this, SURAH_KAHF_ID,6,15,15);
        } else {
            DayNotificationsManager.stopNotification(SURAH_KAHF_ID);
        }
    }
    /**
     * Two ids, whose calls differ only in their first argument, are started or stopped together.
     */
    private void checkMondayThusday() {
        if (DataUtil.getData(NourApp.getAppContext(), "monday_thursday_notification", true)) {
            DayNotificationsManager.SpeceficDayNotification(this, MONDAY_THURSDAY_ID,1,20,20);
            DayNotificationsManager.SpeceficDayNotification(this, MONDAY_THURSDAY_ID2,4,20,20);
        } else {
            DayNotificationsManager.stopNotification(MONDAY_THURSDAY_ID);
            DayNotificationsManager.stopNotification(MONDAY_THURSDAY_ID2);
        }
    }


    /**
     * Requests today's times for the given point. The timestamp is whole epoch seconds, since
     * integer division truncates: 12,345 ms gives 12.
     */
    private void getPrayerTimes(double lat, double lng) {
        Long timestamp = System.currentTimeMillis() / 1000;
        ConnectionManager.getSalahApiManager().getPrayerTimes(timestamp, lat, lng, "Asia/Riyadh", 4).enqueue(new Callback<PrayerTimeDataResponse>() {
            @Override
            public void onResponse(Call<PrayerTimeDataResponse> call, Response<PrayerTimeDataResponse> response) {
                if (response.body() != null) {
                    // Stores the timings in the app-wide field so other screens can read them.
                    NourApp.prayerTimes = response.body().data.timings;

                    // Each timing string must hold an integer, a colon and an integer. The text
                    // before the colon is trimmed into the hour and the text after it into the
                    // minute, so "05:12" gives 5 and 12.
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
                    // Set before scheduling so that later toggles of the prayer switch reschedule
                    // with these values.
                    timesLoaded = true;
                    checkNotificationsState();
                }
            }

            @Override
            public void onFailure(Call<PrayerTimeDataResponse> call, Throwable t) {
                // Only logged: the fields and timesLoaded keep their previous values, so turning
                // the switch on afterwards saves the state without scheduling.
                Log.d("", t.toString());
            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // When hasGPSPermissions is false, no request is made here.
        if (hasGPSPermissions()) {
            Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // The last known location can be null when the device has none cached; the fallback
            // point is used then.
            if (mLastLocation != null) {
                getPrayerTimes(mLastLocation.getLatitude(), mLastLocation.getLongitude());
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
        // A failed connection still yields times, for the fallback point.
        getPrayerTimes(default_lat, default_lng);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 40 is handled; other codes fall through the switch unchanged.
        switch (requestCode) {
            case 40: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A new client is built and connected so that onConnected runs again, now with
                    // permission granted; the old one is disconnected first.
                    mGoogleApiClient.disconnect();
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(LocationServices.API)
                            .build();
                    mGoogleApiClient.connect();
                } else {
                    // A refusal falls back to the default point, so the screen still gets times to
                    // schedule with.
                    getPrayerTimes(default_lat, default_lng);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Connecting on each start makes onConnected or onConnectionFailed fire again, so times
        // are requested afresh on every return. The default request below runs only when both fine
        // and coarse location are denied; with only coarse granted, for example, the client path
        // alone fetches the times.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
        super.onStart();
        // Without location permission this requests times for the default point. With it,
        // onConnected or onConnectionFailed requests them, so no default reply can overwrite the
        // device location's times.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            getPrayerTimes(default_lat, default_lng);
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            // Paired with the connect in onStart, so the next start connects anew.
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }
}
