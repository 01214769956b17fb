/*
 * Gson model holding the Post list returned under the key posts.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Post;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchPostsResponse {

    @SerializedName("posts")
    public ArrayList<Post> posts;
}
