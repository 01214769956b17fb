package com.sellevia.nourapp.custom;

import com.beyondar.android.world.GeoObject;
import com.sellevia.nourapp.models.Place;

/**
 * An AR world object that remembers the place it stands for, so a tap on it can show the place.
 */
public class CustomGeoPosition extends GeoObject {

    private Place place;

    public CustomGeoPosition(long id) {
        super(id);
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }
}
