/*
 * Retrofit interface for one GET request returning prayer timings for a timestamp, coordinates,
 * timezone and numeric method, parsed into PrayerTimeDataResponse.
 */
package com.sellevia.nourapp.managers;

import com.sellevia.nourapp.models.responses.PrayerTimeDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PrayerTimesAPIManager {
    
    /**
     * The timestamp fills the path segment; the other four arguments become query parameters.
     */
    @GET("timings/{timestamp}")
    Call<PrayerTimeDataResponse> getPrayerTimes(
            @Path("timestamp") long timestamp,
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("timezonestring") String timezonestring,
            @Query("method") int method
    );
}
