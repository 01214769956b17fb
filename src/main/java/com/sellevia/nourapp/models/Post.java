/*
 * Gson-mapped social post with its creator's id, image and names, text, a location as two
 * coordinate strings, media, like and comment counts, a liked flag and a time string. toString
 * renders all of these fields into one line.
 */
package com.sellevia.nourapp.models;

import com.google.gson.annotations.SerializedName;

public class Post {

    /**
     * Lists all thirteen fields as Post{user_id=1, image='a.png', ...}; string fields are wrapped
     * in single quotes, numbers and the flag are not, and a null string prints as 'null' inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "Post{" +
                "user_id=" + user_id +
                ", image='" + image + '\'' +
                ", creator_name='" + creator_name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", post_id='" + post_id + '\'' +
                ", content_text='" + content_text + '\'' +
                ", content_location_lat='" + content_location_lat + '\'' +
                ", content_location_lng='" + content_location_lng + '\'' +
                ", content_media='" + content_media + '\'' +
                ", likes_number=" + likes_number +
                ", is_liked=" + is_liked +
                ", comments_number=" + comments_number +
                ", created_at='" + created_at + '\'' +
                '}';
    }

    /**
     * The JSON key id fills user_id, so this int is whatever the server sends under id, separate
     * from post_id.
     */
    @SerializedName("id")
    public int user_id;

    @SerializedName("image")
    public String image;

    @SerializedName("creator_name")
    public String creator_name;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("post_id")
    public String post_id;

    @SerializedName("content_text")
    public String content_text;

    @SerializedName("content_location_lat")
    public String content_location_lat;

    @SerializedName("content_location_lng")
    public String content_location_lng;

    @SerializedName("content_media")
    public String content_media;

    @SerializedName("likes_number")
    public int likes_number;

    /**
     * Set from a JSON boolean; when the key is absent it stays false.
     */
    @SerializedName("is_liked")
    public boolean is_liked;

    @SerializedName("comments_number")
    public int comments_number;

    @SerializedName("created_at")
    public String created_at;
}
