/*
 * Gson model wrapping the Follower list found under the JSON key followers.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Follower;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowersResponse {

    @SerializedName("followers")
    public ArrayList<Follower> followers;

}
