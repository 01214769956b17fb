package com.zna.android.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.sellevia.nourapp.activities.QuiblaActivity;
import com.zna.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

/** Job 9: the qibla compass, from the drawer's QIBLA_DIRECTION entry (openQuiblaCompas). */
@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

    private ActivityController<QuiblaActivity> open() {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(orientation);
        return Robolectric.buildActivity(QuiblaActivity.class, new Intent(app, QuiblaActivity.class)
                .putExtra("activity_title", "QIBLA_DIRECTION")).setup();
    }

    /** Sends a fix from the place to the screen's LocationManager; returns the arrow's end angle. */
    private float fix(QuiblaActivity quibla, double lat, double lng, float course) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setBearing(course);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return end(quibla.findViewById(R.id.ImageView_Arrow));
    }

    /** The angle the view's rotation ends at. */
    private static float end(View view) {
        return ReflectionHelpers.getField(view.getAnimation(), "mToDegrees");
    }

    @Test
    public void grantStartsUpdatesAndFixAndSensorTurnTheArrowToTheKaaba() {
        ActivityController<QuiblaActivity> screen = open();
        QuiblaActivity quibla = screen.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(quibla).getLastRequestedPermission();
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(system).getLocationUpdateListeners().isEmpty());
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        quibla.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(shadowOf(system).getLocationUpdateListeners().isEmpty());

        // London: the qibla is 119 degrees east of north.
        assertEquals(119f, fix(quibla, 51.5074, -0.1278, 90f), 0f);
        // The first fix is the only one used, so it ends the updates.
        assertTrue(shadowOf(system).getLocationUpdateListeners().isEmpty());
        assertEquals(View.GONE, quibla.findViewById(R.id.qibla_progressBar).getVisibility());
        // The fix's own course reaches the screen as the float it was put as.
        assertEquals("90.0", ShadowLog.getLogsForTag("Heading  = ").get(0).msg);

        // The orientation sensor turns the dial (holding the arrow) against the azimuth.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{30.4f, 0, 0}).build());
        assertEquals(-30f, end(quibla.findViewById(R.id.FrameLayout_Quibla)), 0f);

        // Each return to the screen asks for a new fix. Jakarta: 295 degrees, turned as -65.
        screen.pause().resume();
        assertEquals(-65f, fix(quibla, -6.2088, 106.8456, 0f), 0f);
    }
}
