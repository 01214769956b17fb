/*
 * Gson model wrapping the list of Comment entries under the JSON key comments.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Comment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentsResponse {

    @SerializedName("comments")
    public ArrayList<Comment> comments;

}
