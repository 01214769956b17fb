/*
 * Outer Gson layer, where the JSON key data holds a PrayerTimeTimings object.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class PrayerTimeDataResponse {

    @SerializedName("data")
    public PrayerTimeTimings data;

}
