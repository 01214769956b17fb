/*
 * Gson-mapped event with an int id, names under ar_name, en_name and urdu_name, an image string
 * and an int khatama_event_number.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("id")
    public int id;

    @SerializedName("ar_name")
    public String ar_name;

    @SerializedName("en_name")
    public String en_name;

    @SerializedName("urdu_name")
    public String urdu_name;

    @SerializedName("image")
    public String image;

    @SerializedName("khatama_event_number")
    public int khatama_event_number;
}
