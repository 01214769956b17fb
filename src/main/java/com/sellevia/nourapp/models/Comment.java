/*
 * Gson-mapped comment on a post, with every id kept as a string, the author's two names and image,
 * the text and a time string.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("comment_id")
    public String comment_id;

    @SerializedName("post_id")
    public String post_id;

    /**
     * id sits beside comment_id and post_id and is a string like them.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("comment")
    public String comment;

    @SerializedName("user_image")
    public String user_image;

    @SerializedName("created_at")
    public String created_at;
}
