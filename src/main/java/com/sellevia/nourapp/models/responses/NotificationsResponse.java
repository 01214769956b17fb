/*
 * Gson model holding a notification list together with the count of unseen notifications, both
 * read from the same reply.
 */
package com.sellevia.nourapp.models.responses;

import com.sellevia.nourapp.models.Notification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationsResponse {

    @SerializedName("unseenNotificationsCount")
    public int unseenNotificationsCount;

    @SerializedName("notifications")
    public ArrayList<Notification> notifications;

}
