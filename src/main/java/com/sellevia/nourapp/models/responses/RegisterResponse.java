/*
 * Gson model for a registration reply: a flag string, the created User and an Error object
 * carrying errors.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.User;
import com.google.gson.annotations.SerializedName;

public class RegisterResponse {

    @SerializedName("flag")
    public String flag;

    @SerializedName("user")
    public User user;

    @SerializedName("errors")
    public com.sellevia.nourapp.models.Error errors;

}
