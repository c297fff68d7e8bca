/*
 * Retrofit declaration of a parameterless GET that fetches notifications as a
 * NotificationResponse.
 */
package com.norvidor.devcomjm.network.api;

import com.norvidor.devcomjm.network.responses.NotificationResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface NotificationApi {
    // get notification
    @GET("get/get_notifications")
    Call<NotificationResponse> getNotification();

}
