// Stand-in for BeyondAR (com.beyondar.android), written for this project: that library is not
// served by Maven Central, and its camera + OpenGL renderer is not rebuilt here. Only the members
// this app uses are here.
package com.beyondar.android.world;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The objects of the AR scene and the image used for objects that have none. The user's position,
 * which the AR renderer places the objects around, is not kept.
 */
public class World {

    private final List<BeyondarObject> objects = new ArrayList<>();
    private int defaultImage;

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
    }

    public void addBeyondarObject(BeyondarObject object) {
        objects.add(object);
    }

    /** The objects in the order they were added (read-only). */
    public List<BeyondarObject> getBeyondarObjects() {
        return Collections.unmodifiableList(objects);
    }
}
