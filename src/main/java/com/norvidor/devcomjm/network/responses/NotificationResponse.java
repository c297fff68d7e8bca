/*
 * Wraps the "notifications" array of the answer as a list of Notification, each element read with
 * that class's keys.
 */
package com.norvidor.devcomjm.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvidor.devcomjm.data.models.Notification;

import java.util.List;

public class NotificationResponse {
    @SerializedName("notifications")
    @Expose
    private List<Notification> notificationList;

    public List<Notification> getNotificationList() {
        return notificationList;
    }
}
