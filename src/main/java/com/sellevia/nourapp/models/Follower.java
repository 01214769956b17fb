package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user in a followers, followings or search list. following says whether the signed-in user
 * follows them.
 */
public class Follower {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("image")
    public String image;

    @SerializedName("following")
    public boolean following;
}
