// Stand-in for BeyondAR (com.beyondar.android), written for this project: that library is not
// served by Maven Central, and its camera + OpenGL renderer is not rebuilt here. Only the members
// this app uses are here.
package com.beyondar.android.world;

/**
 * A BeyondarObject placed at a latitude and longitude.
 */
public class GeoObject extends BeyondarObject {

    private double latitude;
    private double longitude;

    public GeoObject(long id) {
        super(id);
    }

    public void setGeoPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
