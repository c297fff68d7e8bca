package com.norvidor.devcomjm.network.api;

import com.norvidor.devcomjm.network.responses.ExtraResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MenuApi {

    // get extra menu for a specific menu
    @GET("get/extra_menu")
    Call<ExtraResponse> getMenuExtras(@Query("id") int idMenu);

}
