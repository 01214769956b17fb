/*
 * Gson model reading the user key as a list of Profile entries rather than a single object.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Profile;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileResponse {
    @SerializedName("user")
    public ArrayList<Profile> profile;
}
