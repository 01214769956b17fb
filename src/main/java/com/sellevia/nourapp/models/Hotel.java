/*
 * Gson-mapped hotel record in which every field, ids included, is a string: language id, name,
 * phone, address, email, image, tool_type and two time strings. No field has an initializer, so
 * missing keys leave nulls.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class Hotel {

    @SerializedName("id")
    public String id;

    @SerializedName("language_id")
    public String language_id;

    @SerializedName("name")
    public String name;

    @SerializedName("telephone_number")
    public String telephone_number;

    @SerializedName("address")
    public String address;

    @SerializedName("email")
    public String email;

    @SerializedName("image")
    public String image;

    @SerializedName("tool_type")
    public String tool_type;

    @SerializedName("created_at")
    public String created_at;

    @SerializedName("updated_at")
    public String updated_at;
}
