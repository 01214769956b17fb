/*
 * Gson model wrapping the Post list read from the JSON key posts.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Post;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostsResponse {
    @SerializedName("posts")
    public ArrayList<Post> posts;

}
