/*
 * Gson model wrapping the list of Place entries under the JSON key places.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Place;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlacesResponse {

    @SerializedName("places")
    public ArrayList<Place> places;

}
