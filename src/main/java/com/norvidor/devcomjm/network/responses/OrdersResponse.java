/*
 * Wraps the "data" array of an orders answer as a list of Order, each filled from its JSON keys.
 */
package com.norvidor.devcomjm.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvidor.devcomjm.data.models.Order;

import java.util.List;

public class OrdersResponse {
    @SerializedName("data")
    @Expose
    private List<Order> data;

    public List<Order> getData() {
        return data;
    }
}
