// Stand-in for com.google.android.gms.maps.model.LatLng, written for this project:
// play-services-maps before 17 is not served by Maven Central (17 and later need AndroidX).
// Only the members this app uses are here.
package com.google.android.gms.maps.model;

/**
 * A latitude and longitude in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
