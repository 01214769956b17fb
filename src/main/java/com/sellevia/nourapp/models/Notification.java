/*
 * Gson-mapped notification from one user to another, with int ids, the sender's name and image, a
 * url, a related int item id, a type string, a seen field and a time string.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("id")
    public int id;

    @SerializedName("to_id")
    public int to_id;

    @SerializedName("from_id")
    public int from_id;

    @SerializedName("from_name")
    public String from_name;

    @SerializedName("url")
    public String url;

    @SerializedName("from_image")
    public String from_image;

    @SerializedName("item_id")
    public int item_id;

    @SerializedName("type")
    public String type;

    /**
     * seen is an int, not a boolean; an absent key leaves it 0.
     */
    @SerializedName("seen")
    public int seen;

    @SerializedName("created_at")
    public String created_at;
}
