/*
 * Gson model holding the list of Content items read from the JSON key aboutIslamSectionContents.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Content;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AboutIslamContentResponse {

    @SerializedName("aboutIslamSectionContents")
    public ArrayList<Content> contnetList;

}
