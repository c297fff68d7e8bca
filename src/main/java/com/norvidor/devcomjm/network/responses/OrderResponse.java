/*
 * Reads only the numeric "status" key from an order answer; it is 0 when the key is missing.
 */
package com.norvidor.devcomjm.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderResponse {
    @SerializedName("status")
    @Expose
    private int status;

    public int getStatus() {
        return status;
    }
}
