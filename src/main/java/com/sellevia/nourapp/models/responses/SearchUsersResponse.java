/*
 * Gson model reading the users JSON array into a list of Follower entries.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Follower;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchUsersResponse {

    @SerializedName("users")
    public ArrayList<Follower> users;

}
