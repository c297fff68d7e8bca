/*
 * A notification as the server lists it, built by Gson from the id_notif, title, message, image
 * and expire_in keys. expire_in is kept as the raw string the server sends, and nothing here
 * parses it.
 */
package com.norvidor.devcomjm.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {
    @SerializedName("id_notif")
    @Expose
    private int idNotif;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("expire_in")
    @Expose
    private String expireIn;

    public int getIdNotif() {
        return idNotif;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getExpireIn() {
        return expireIn;
    }
}
