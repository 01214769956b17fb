/*
 * Gson model holding Content items from the key hajSectionContents in contnetList.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Content;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HajjContentResponse {

    @SerializedName("hajSectionContents")
    public ArrayList<Content> contnetList;

}
