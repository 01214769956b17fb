/*
 * Gson model wrapping the ChatItem list read from the JSON key messages.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.ChatItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatsResponse {

    @SerializedName("messages")
    public ArrayList<ChatItem> messages;
}
