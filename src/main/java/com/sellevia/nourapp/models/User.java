/*
 * Gson-mapped user account whose string fields start as empty strings, so JSON lacking those keys
 * yields "" instead of null; udid has no initializer and stays null, and id stays 0.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    public int id;
    @SerializedName("udid")
    public String udid;
    @SerializedName("name")
    public String name = "";
    @SerializedName("email")
    public String email = "";
    @SerializedName("displayName")
    public String displayName = "";
    @SerializedName("birthday")
    public String birthday = "";
    @SerializedName("mobile")
    public String mobile = "";
    @SerializedName("bio")
    public String bio = "";
    @SerializedName("image")
    public String image = "";
}
