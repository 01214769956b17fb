/*
 * Gson-mapped user profile with id, names, image, bio, birthday, mobile and email, plus follower,
 * following and post counts and two flags named follower and following.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public String image;

    @SerializedName("bio")
    public String bio;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("birthday")
    public String birthday;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("email")
    public String email;


    @SerializedName("follower_number")
    public int follower_number;

    @SerializedName("following_number")
    public int following_number;


    /**
     * Both flags are plain booleans that stay false when the JSON omits them; the counts likewise
     * stay 0.
     */
    @SerializedName("follower")
    public boolean follower;

    @SerializedName("following")
    public boolean following;

    @SerializedName("post_number")
    public int post_number;
}
