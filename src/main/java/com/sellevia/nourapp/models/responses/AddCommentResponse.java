/*
 * Gson model for a reply to adding a comment, carrying a numeric status and a flag string.
 */
package com.sellevia.nourapp.models.responses;

import com.google.gson.annotations.SerializedName;

public class AddCommentResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("flag")
    public String flag;

    /**
     * True only when flag is exactly "success" (case-sensitive); a null flag gives false.
     */
    public boolean isSuccess() {
        if (flag != null) {
            return flag.equals("success");
        }
        return false;
    }
}
