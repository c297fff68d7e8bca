/*
 * Loads the notification list through Retrofit as a single lazily created repository. Each call
 * queues one request and returns a new LiveData, which the callback fills with the list, or with
 * null when the request fails.
 */
package com.norvidor.devcomjm.data.repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norvidor.devcomjm.data.models.Notification;
import com.norvidor.devcomjm.network.RetrofitInstance;
import com.norvidor.devcomjm.network.api.NotificationApi;
import com.norvidor.devcomjm.network.responses.NotificationResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationRepository {
    private static final String TAG = "NotificationRepository";
    /**
     * Created once per repository instance from the shared Retrofit instance.
     */
    private NotificationApi api = RetrofitInstance.getInstance().create(NotificationApi.class);
    private static NotificationRepository instance;

    public static NotificationRepository getInstance() {
        if (instance == null) {
            instance = new NotificationRepository();
        }
        return instance;
    }

    private NotificationRepository() {

    }

    public MutableLiveData<List<Notification>> getNotificationListMutableLiveData() {
        // Each request answers in a LiveData of its own, which a later request can't replace.
        MutableLiveData<List<Notification>> notificationsLiveData = new MutableLiveData<>();
        api.getNotification().enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                NotificationResponse data = response.body();
                // An empty list passes this check and is emitted as is, so observers can tell "no
                // notifications" (empty) from a failed request (null).
                if (data != null && data.getNotificationList() != null) {
                    notificationsLiveData.setValue(data.getNotificationList());
                } else {
                    notificationsLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
                // Network failures emit null, the same value as a missing body, so observers
                // handle every error in one place.
                notificationsLiveData.setValue(null);
            }
        });
        return notificationsLiveData;
    }
}
