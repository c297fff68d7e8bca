/*
 * The answer to a login, read by Gson: the customer object plus the path and pusher_key strings
 * from the same JSON, each null when its key is missing.
 */
package com.norvidor.devcomjm.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvidor.devcomjm.data.models.Customer;

public class LoginResponse {
    @SerializedName("customer")
    @Expose
    private Customer customer;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("pusher_key")
    @Expose
    private String pusherKey;

    public Customer getCustomer() {
        return customer;
    }

    public String getPath() {
        return path;
    }

    public String getPusherKey() {
        return pusherKey;
    }
}
