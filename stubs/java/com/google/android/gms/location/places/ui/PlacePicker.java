// Stand-in for the place picker of play-services-places (com.google.android.gms.location.places),
// written for this project: play-services-places before 17 is not served by Maven Central (17 and
// later need AndroidX). Only the members this app uses are here.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Lets the user pick a place: start the intent from IntentBuilder.build for a result, and read
 * the result with getPlace. The picking screen is PlacePickerActivity.
 */
public class PlacePicker {

    private PlacePicker() {
    }

    public static class IntentBuilder {

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    /** The place in a result that PlacePickerActivity returned with RESULT_OK. */
    public static Place getPlace(Intent intent, Context context) {
        final LatLng latLng = new LatLng(intent.getDoubleExtra(PlacePickerActivity.EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(PlacePickerActivity.EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override public LatLng getLatLng() {
                return latLng;
            }
        };
    }
}
