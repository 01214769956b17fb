/*
 * Gson model wrapping the list of ChatUser entries found under the JSON key chatUsers.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.ChatUser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatUserResponse {

    @SerializedName("chatUsers")
    public ArrayList<ChatUser> chatUsers;
}
