/*
 * Gson-mapped holder for two string fields keyed email and displayName.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class Error {

    @SerializedName("email")
    public String email;

    @SerializedName("displayName")
    public String displayName;
}
