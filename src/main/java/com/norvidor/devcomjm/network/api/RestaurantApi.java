/*
 * Retrofit calls for restaurant data: a paged restaurant list posted with the caller's
 * coordinates, and one restaurant's menus.
 */
package com.norvidor.devcomjm.network.api;

import com.norvidor.devcomjm.network.responses.RestaurantResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestaurantApi {

    // request restaurants list from the server
    @POST("post/restaurants_list")
    Call<RestaurantResponse> getRestaurants(@Query("page") int page,
                                            @Query("longitude") double lon,
                                            @Query("latitude") double lat);

    /**
     * Menus arrive as a raw Gson JsonObject, so the caller parses their structure itself.
     */
    @GET("get/restaurant_menus")
    Call<JsonObject> getRestaurantMenus(@Query("id") int idRest);
}
