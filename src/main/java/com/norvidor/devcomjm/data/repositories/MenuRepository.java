/*
 * Fetches the extras of one menu through Retrofit and delivers them in a LiveData that is new for
 * each request. A response without extras and a network failure both leave that LiveData without a
 * value.
 */
package com.norvidor.devcomjm.data.repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norvidor.devcomjm.data.models.Extra;
import com.norvidor.devcomjm.network.RetrofitInstance;
import com.norvidor.devcomjm.network.api.MenuApi;
import com.norvidor.devcomjm.network.responses.ExtraResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuRepository {
    private static final String TAG = "MenuRepository";
    private MenuApi apiService = RetrofitInstance.getInstance().create(MenuApi.class);
    /**
     * Holds the extras list from the most recent response; each successful response replaces it.
     */
    private ArrayList<Extra> extraArrayList = new ArrayList<>();

    private MenuRepository() {

    }

    private static MenuRepository instance;

    public static MenuRepository getInstance() {
        if (instance == null) {
            instance = new MenuRepository();
        }
        return instance;
    }

    public MutableLiveData<List<Extra>> getMutableLiveDataListExtra(int idMenu) {
        // Each request answers in a LiveData of its own, so one menu never shows another's extras.
        MutableLiveData<List<Extra>> extraListLiveData = new MutableLiveData<>();
        apiService.getMenuExtras(idMenu).enqueue(new Callback<ExtraResponse>() {
            @Override
            public void onResponse(Call<ExtraResponse> call, Response<ExtraResponse> response) {
                ExtraResponse data = response.body();

                if (data != null && data.getExtra() != null) {
                    // The cast requires getExtra to return an ArrayList; any other List type would
                    // throw ClassCastException here.
                    extraArrayList = (ArrayList<Extra>) data.getExtra();
                    extraListLiveData.setValue(extraArrayList);
                }
            }

            @Override
            public void onFailure(Call<ExtraResponse> call, Throwable t) {
                // No value is posted on failure, so observers cannot tell a failure from a request
                // still in progress.
                Log.d(TAG, "onFailure: " + t.getMessage());
            }
        });
        return extraListLiveData;
    }
}
