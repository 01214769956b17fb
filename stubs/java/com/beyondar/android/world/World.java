// Stand-in for BeyondAR (com.beyondar.android), written for this project: that library is not
// served by Maven Central, and its camera + OpenGL renderer is not rebuilt here. Only the members
// this app uses are here.
package com.beyondar.android.world;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The objects of the AR scene, the user's position they are placed around, and the image used for
 * objects that have none.
 */
public class World {

    private final List<BeyondarObject> objects = new ArrayList<>();
    private int defaultImage;
    private double latitude;
    private double longitude;

    public World(Context context) {
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    /** The user's position. */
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

    public void addBeyondarObject(BeyondarObject object) {
        objects.add(object);
    }

    /** The objects in the order they were added (read-only). */
    public List<BeyondarObject> getBeyondarObjects() {
        return Collections.unmodifiableList(objects);
    }
}
