/*
 * Wraps the coupon object found under the "coupon" key of the answer; it is null when that key is
 * missing.
 */
package com.norvidor.devcomjm.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvidor.devcomjm.data.models.Coupon;

public class CouponResponse {
    @SerializedName("coupon")
    @Expose
    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }
}
