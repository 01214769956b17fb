/*
 * Gson model mapping the khatamaTeamProgress JSON array onto a list of Event entries.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Event;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventsResponse {

    @SerializedName("khatamaTeamProgress")
    public ArrayList<Event> events;
}
