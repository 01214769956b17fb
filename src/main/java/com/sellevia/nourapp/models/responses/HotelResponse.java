/*
 * Gson model reading the JSON array named tools into a list of Hotel.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Hotel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelResponse {

    @SerializedName("tools")
    public ArrayList<Hotel> hotelsList;
}
