/*
 * Gson model for a like or dislike reply with a numeric status and a message.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class LikeDislikeRespone {
    @SerializedName("status")
    public int status;

    @SerializedName("message")
    public String message;

}
