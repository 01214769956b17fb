/*
 * Gson model for a reply to sending a message, with a message string and a numeric status.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class SendMessageResponse {

    @SerializedName("message")
    public String message;

    @SerializedName("status")
    public int status;

    /**
     * Success means message is exactly "sent"; a null message gives false.
     */
    public boolean isSuccess() {
        if (message != null) {
            return message.equals("sent");
        }
        return false;
    }
}
