/*
 * Gson model for a reply about a device token, with message and error strings.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("error")
    public String error;

    /**
     * Success means message equals "success" exactly; a null message counts as failure.
     */
    public boolean isSuccess() {
        if (message != null) {
            return message.equals("success");
        }
        return false;
    }
}
