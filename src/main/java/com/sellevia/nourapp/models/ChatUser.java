/*
 * Gson-mapped record pairing a user's id, name and image with one message's text, location
 * strings, media and creation time.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class ChatUser {

    @SerializedName("user_id")
    public int user_id;

    @SerializedName("user_name")
    public String user_name;

    @SerializedName("user_image")
    public String user_image;

    /**
     * The JSON key id is separate from user_id; both are ints, so a missing key leaves 0.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("message_text")
    public String message_text;

    @SerializedName("message_location_lat")
    public String message_location_lat;

    @SerializedName("message_location_lng")
    public String message_location_lng;

    @SerializedName("message_media")
    public String message_media;

    @SerializedName("created_at")
    public String created_at;
}
