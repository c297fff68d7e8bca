/*
 * Holds the "taux" number read from a coupon answer; Gson leaves it 0.0 when the key is missing.
 */
package com.norvidor.devcomjm.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon {
    @SerializedName("taux")
    @Expose
    private double taux;

    public double getTaux() {
        return taux;
    }
}
