/*
 * Turns a compass dial from the orientation sensor and turns an arrow to a bearing that arrives
 * from a location lookup. While resumed, each orientation reading rotates the dial opposite to the
 * azimuth, and a LocationManager lookup is started whose result comes back as a broadcast.
 * getAddress reads that broadcast's extras and turns the arrow to the bearing it carries. The dial
 * stays dimmed and the progress bar shown until the first bearing arrives. The sensor listener and
 * the receiver are registered in onResume and removed in onPause, so they always come in pairs.
 */
package com.sellevia.nourapp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sellevia.nourapp.managers.LocationManager;
import com.zna.android.R;

public class QuiblaActivity extends ParentActivity implements
        SensorEventListener {

    private ImageView arrow;

    private FrameLayout imgCompass;
    /**
     * Rotation last applied to the dial, stored as the negated azimuth; it is the start angle of
     * the next animation.
     */
    private float currentDegree = 0f;
    private GeomagneticField geomagneticField;

    private SensorManager sensorManager;

    /**
     * Created anew on each onResume and unregistered in onPause.
     */
    BroadcastReceiver mBroadcastReceiver;

    private static float default_lat = 21.422487f;
    private static float default_lng = 39.826206f;
    private ProgressBar qiblaProgressBar;
    private android.location.LocationManager mManager;
    private LocationManager mLocationManager;
    private Location makkahLocation;
    double latitude;
    double longitude;
    double altitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quibla);

        imgCompass = findViewById(R.id.FrameLayout_Quibla);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        arrow = findViewById(R.id.ImageView_Arrow);
        qiblaProgressBar = findViewById(R.id.qibla_progressBar);
        setTitle();

        imgCompass.setAlpha(0.4f);

    }

    private void getAddress(Intent intent) {

        latitude = intent.getDoubleExtra("extra_latitude", 0.0);
        longitude = intent.getDoubleExtra("extra_longitude", 0.0);
        altitude = intent.getDoubleExtra("extra_altitude", 0.0);
        // The field model needs position, altitude in metres and the current time to give the
        // declination.
        geomagneticField = new GeomagneticField(
                Double.valueOf(latitude).floatValue(), Double.valueOf(
                longitude).floatValue(), Double.valueOf(altitude)
                .floatValue(), System.currentTimeMillis());

        float heading = intent.getFloatExtra("extra_heading", 0.0f);
        Log.d("Heading  = ", heading + "");

        // Declination is in degrees east of true north, so adding it turns a magnetic heading into
        // a true one.
        heading = heading + geomagneticField.getDeclination();
        Log.d("Heading With devlination  = ", heading + "");

        float bearing = intent.getFloatExtra("extra_bearing", 0.0f);
        Log.d("Bearing  = ", bearing + "");

        Log.d("Degreee  = ", (((bearing + 360) % 360) + 360 - heading) % 360 + "");

        Log.d("Declenation = ", geomagneticField.getDeclination() + "");

        // Only the bearing drives the arrow, rounded to whole degrees, e.g. 45.6 becomes 46.
        turnCompassArrow(Math.round((double) bearing));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // TYPE_ORIENTATION reports the azimuth in degrees in values[0]; the game rate gives
        // frequent updates.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);

        mLocationManager = new LocationManager(this);
        mLocationManager.getLocation();

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getAddress(intent);
            }
        };

        // Only broadcasts with this action reach getAddress, which is how the location lookup's
        // result arrives.
        IntentFilter intentFilter = new IntentFilter(
                "com.islamictimeline.getLocation");
        registerReceiver(mBroadcastReceiver, intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();

        sensorManager.unregisterListener(this);

        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Worked case: the dial sits at -359 after a reading of 359 and the new reading is 1; (1 -
        // 359) / 360 rounds to -1, degree becomes 361, and the dial turns from -359 to -361, just
        // two degrees.
        float degree = Math.round(event.values[0]);
        // Across north (359 -> 1) the dial takes the short way round, not a whole turn back.
        degree -= 360 * Math.round((degree + currentDegree) / 360);

        RotateAnimation ra = new RotateAnimation(currentDegree, -degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        // An 80 ms animation ends quickly, and each new reading starts a fresh one from
        // currentDegree.
        ra.setDuration(80);

        ra.setFillAfter(true);

        imgCompass.startAnimation(ra);

        currentDegree = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty results array, as when the request is cancelled, is ignored; on a grant the
        // location lookup is started again.
        if (requestCode == LocationManager.REQUEST_LOCATION_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationManager.getLocation();
            }
        }
    }

    public void turnCompassArrow(float degree) {

        // Starts from 0 each time rather than from the arrow's last angle, so every new bearing
        // replays a full one-second turn from zero.
        RotateAnimation ra = new RotateAnimation(0, degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        // The first bearing lifts the dial from the dimmed 0.4 alpha set in onCreate and hides the
        // progress bar.
        imgCompass.setAlpha(1f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(1000);
        ra.setFillEnabled(true);
        ra.setFillAfter(true);
        arrow.startAnimation(ra);
        qiblaProgressBar.setVisibility(View.GONE);
    }
}
