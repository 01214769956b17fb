/*
 * Gson wrapper whose app object is parsed into an ApplicationStatusResponse.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class CheckAppsResponse {

    @SerializedName("app")
    public ApplicationStatusResponse appStatus;

}
