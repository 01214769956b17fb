/*
 * Gson model for a reply to adding a post, with a numeric status plus message and error strings.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class AddPostResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("message")
    public String message;

    @SerializedName("error")
    public String error;

}
