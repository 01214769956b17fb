/*
 * Gets one location fix for an Activity and broadcasts it. getLocation first needs both fine and
 * coarse location permission, asking for them if either is missing; once the permission result
 * reaches onRequestPermissionsResult and is granted, the flow starts over. With permission it
 * prompts when a provider is off, then registers this object for GPS and network updates. The
 * first fix received stops those updates and goes out as an ACTION_GET_LOCATION broadcast with its
 * coordinates and the bearing from it to a fixed point.
 */
package com.sellevia.nourapp.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.zna.android.R;

/**
 * Shares its simple name with the platform class, so the platform one is written fully qualified
 * throughout.
 */
public class LocationManager implements LocationListener {

    /**
     * Action of the broadcast sent by broadcastLocation; a receiver must register for it to get
     * the fix.
     */
    public static final String ACTION_GET_LOCATION = "com.islamictimeline.getLocation";

    private android.location.LocationManager mManager;
    private Activity activity;
    /**
     * Holds the first fix received; while it is non-null later fixes are ignored. It is never
     * cleared, so an instance broadcasts at most once.
     */
    private Location location;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 3;
    private Location makkahLocation;
    /**
     * Latitude and longitude of the fixed point whose bearing from the fix is put in the
     * broadcast.
     */
    private static float default_lat = 21.422487f;
    private static float default_lng = 39.826206f;

    public LocationManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The settings dialog does not block, so requestLocation runs right after it is shown. If both
     * providers are off, no updates are registered and no fix arrives until getLocation is called
     * again.
     */
    public void getLocation() {
        if (!checkPermissions()) return;
        if (!isLocationEnabled()) showLocationIsNotRequestedPopup(activity);
        requestLocation();
    }

    /**
     * Returns true only when fine and coarse are both granted. Otherwise it starts the system
     * request for both and returns false, so getLocation stops and the flow resumes in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }


        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            /* make sure you handle the case in your onRequestPermissionsResult method */
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Only the first result, fine location in the requested order, decides; a grant
            // re-runs the whole flow through getLocation.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                // check if it is allowed to show Rationale
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION);
                if (showRationale) {
                    new AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.allow_location_permission))
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Opens this app's details screen in system settings, where
                                    // permissions can be granted by hand; the flags keep that
                                    // screen out of the back stack and the recents list.
                                    Intent settingsIntent = new Intent();
                                    settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                    settingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    activity.startActivity(settingsIntent);
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, and its Cancel button reopens the same dialog, so it keeps
     * returning until the user picks Settings.
     */
    private void showLocationIsNotRequestedPopup(final Activity activity) {

        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.gps_enabled))
                .setCancelable(false)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(callGPSSettingIntent);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showLocationIsNotRequestedPopup(activity);
            }
        }).show();
    }

    /**
     * Registers this listener with a 1000 ms minimum interval and a 1 m minimum distance for each
     * provider that is enabled, GPS and network alike; whichever delivers first wins. Returns
     * whether any provider was registered, and false without fine permission.
     */
    private boolean requestLocation() {
        mManager = (android.location.LocationManager) activity.getSystemService(activity.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            boolean status = false;

            if (mManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                status = true;
                mManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000, 1, this);
            }

            if (mManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                status = true;
                mManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 1000, 1, this);
            }
            return status;
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix is kept and broadcast, so the updates end with it.
        if (this.location == null) {
            this.location = location;
            // Both providers were registered with this same listener, so one removeUpdates call
            // stops them both.
            mManager.removeUpdates(this);
            broadcastLocation(this.location);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Sends the fix as doubles plus two floats. extra_altitude is 0 when the fix has no altitude.
     * extra_heading is the fix's own bearing, 0 when it has none. extra_bearing is the initial
     * bearing in degrees east of true north from the fix to the fixed point.
     */
    private void broadcastLocation(Location location) {
        makkahLocation = new Location("reverseGeocoded");
        makkahLocation.setLatitude(default_lat);
        makkahLocation.setLongitude(default_lng);
        Intent data = new Intent();
        data.setAction(ACTION_GET_LOCATION);
        data.putExtra("extra_latitude", location.getLatitude());
        data.putExtra("extra_longitude", location.getLongitude());
        data.putExtra("extra_altitude", location.getAltitude());
        data.putExtra("extra_heading", location.getBearing());
        data.putExtra("extra_bearing", location.bearingTo(makkahLocation));
        activity.sendBroadcast(data);
    }

    /**
     * Reports false only when fine permission is granted and GPS or network is off, so one
     * disabled provider is enough to show the prompt. Without fine permission it reports true.
     */
    private boolean isLocationEnabled() {
        mManager = (android.location.LocationManager) activity.getSystemService(activity.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        boolean status = true;

        if (ActivityCompat.checkSelfPermission(activity,android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!mManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))
                status = false;

            if (!mManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER))
                status = false;
        }
        return status;
    }
}
