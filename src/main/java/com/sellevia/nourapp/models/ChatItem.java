/*
 * Gson-mapped record of one chat message between a sender (from_id, from_name, from_image) and a
 * receiver (to_id, to_name, to_image), carrying text, a location as two strings, media and a
 * creation time string.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class ChatItem {

    @SerializedName("to_id")
    public int to_id;

    @SerializedName("to_name")
    public String to_name;

    @SerializedName("to_image")
    public String to_image;

    @SerializedName("from_id")
    public int from_id;

    @SerializedName("from_name")
    public String from_name;

    @SerializedName("from_image")
    public String from_image;

    @SerializedName("message_text")
    public String message_text;

    /**
     * Coordinates arrive as strings, not numbers, so any numeric use needs parsing first.
     */
    @SerializedName("message_location_lat")
    public String message_location_lat;

    @SerializedName("message_location_lng")
    public String message_location_lng;

    @SerializedName("message_media")
    public String message_media;

    @SerializedName("created_at")
    public String created_at;
}
