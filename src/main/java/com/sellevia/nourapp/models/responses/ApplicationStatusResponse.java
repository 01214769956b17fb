/*
 * Gson model naming an app by name and code, with its status kept as a string under the key
 * status.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class ApplicationStatusResponse {

    @SerializedName("app_name")
    public String appName;

    @SerializedName("app_code")
    public String appCode;

    @SerializedName("status")
    public String appStatus;

}
