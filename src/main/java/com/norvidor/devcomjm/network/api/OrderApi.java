package com.norvidor.devcomjm.network.api;

import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.network.responses.CouponResponse;
import com.norvidor.devcomjm.network.responses.OrderResponse;
import com.norvidor.devcomjm.network.responses.OrdersResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApi {

    // set  order method
    @POST("post/set_order")
    Call<OrderResponse> setOrder(@Body Order order);

    // get orders for the customer
    @GET("get/getOrderClient")
    Call<OrdersResponse> getOrders(@Query("id_customer") int id);

    // get  order by order id
    @GET("get/getOrderById")
    Call<OrdersResponse> getOrderById(@Query("id_order") int idOrder);

    // get coupon by its code
    @POST("post/coupon")
    Call<CouponResponse> getCoupon(@Query("code") String couponCode);
}
