/*
 * Serializable Gson model for one timeline image: its id, the id of its timeline entry and the
 * image URL.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IslamicTimelineImagesResponse implements Serializable {

    @SerializedName("id")
    public int imageID;

    @SerializedName("timeline_id")
    public int imageTimelineID;

    @SerializedName("image")
    public String imageUrl;

}
