package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * A place shown in the AR view. lat and lng come as text and are parsed when the place is put
 * in the world.
 */
public class Place {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public String image;

    @SerializedName("lat")
    public String lat;

    @SerializedName("lng")
    public String lng;
}
