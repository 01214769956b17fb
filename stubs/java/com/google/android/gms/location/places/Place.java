// Stand-in for the place picker of play-services-places (com.google.android.gms.location.places),
// written for this project: play-services-places before 17 is not served by Maven Central (17 and
// later need AndroidX). Only the members this app uses are here.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place the user picked.
 */
public interface Place {

    LatLng getLatLng();
}
