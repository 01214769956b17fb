/*
 * Middle Gson layer, where the JSON key timings holds the PrayerTimesResponse times.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class PrayerTimeTimings {

    @SerializedName("timings")
    public PrayerTimesResponse timings;

}
