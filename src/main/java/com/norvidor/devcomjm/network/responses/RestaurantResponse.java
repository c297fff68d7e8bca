/*
 * The answer for the restaurant list: the "data" array as Rest objects, plus the path and
 * pusher_key strings carried in the same JSON, as in LoginResponse.
 */
package com.norvidor.devcomjm.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvidor.devcomjm.data.models.Rest;

import java.util.List;

public class RestaurantResponse {
    @SerializedName("data")
    @Expose
    private List<Rest> data;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pusher_key")
    @Expose
    private String pusherKey;

    public List<Rest> getData() {
        return data;
    }

    public String getPath() {
        return path;
    }

    public String getPusherKey() {
        return pusherKey;
    }
}
