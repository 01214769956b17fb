/*
 * Gson model whose user object is parsed into a User.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.User;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("user")
    public User user;

}
