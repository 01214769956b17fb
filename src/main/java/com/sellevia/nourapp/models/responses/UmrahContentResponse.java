/*
 * Gson model holding Content items from the key umaraSectionContents in contnetList.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Content;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UmrahContentResponse {

    @SerializedName("umaraSectionContents")
    public ArrayList<Content> contnetList;
}
