/*
 * Loads restaurants and their menus and provides helpers that compare 24-hour clock strings.
 * getMutableLiveDataRestList fetches a page near the customer's stored location, works out each
 * restaurant's delivery fee, and posts to one LiveData that lives as long as the repository.
 * getMutableLiveDataRestSpecialitiesList parses a raw JSON response into named specialities with
 * their menus. Both requests replace the shared loadingData flag, so getLoadingData reflects
 * whichever of them was started last.
 */
package com.norvidor.devcomjm.data.repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norvidor.devcomjm.data.models.Menu;
import com.norvidor.devcomjm.data.models.MyLocation;
import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.data.models.Specialities;
import com.norvidor.devcomjm.network.RetrofitInstance;
import com.norvidor.devcomjm.network.api.RestaurantApi;
import com.norvidor.devcomjm.network.responses.RestaurantResponse;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestRepository {
    private static final String TAG = "RestRepository";
    private RestaurantApi apiService = RetrofitInstance.getInstance().create(RestaurantApi.class);
    private ArrayList<String> specialities = new ArrayList<>();
    private ArrayList<Specialities> specialitiesArrayList = new ArrayList<>();
    private ArrayList<Menu> menuArrayList;
    private ArrayList<Rest> restArrayList = new ArrayList<>();
    /**
     * Created once and reused for every page, so observers of an earlier call also receive later
     * pages; each response replaces the whole value.
     */
    private MutableLiveData<List<Rest>> restListMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<List<Specialities>> specialitiesListMutableLiveData;
    private MutableLiveData<Boolean> loadingData;
    /**
     * The pattern is zero-padded 24-hour time, so plain string comparison orders times correctly:
     * "09:30" sorts before "18:00".
     */
    private static String HOUR_FORMAT = "HH:mm";
    private MyLocation myLocation;

    private static RestRepository instance;

    public static RestRepository getInstance() {
        if (instance == null) {
            instance = new RestRepository();
        }
        return instance;
    }

    private RestRepository() {

    }


    /**
     * Formats with the device's default time zone and locale.
     */
    public static String getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(HOUR_FORMAT);
        return formatter.format(calendar.getTime());
    }

    /**
     * Both bounds are inclusive; for min "18:00" and max "06:00" the range wraps, so "23:15" and
     * "05:59" are inside, while "12:00" fails both tests and is outside.
     */
    public static boolean isHourInInterval(String hour, String min, String max) {
        // An interval whose start is after its end wraps past midnight
        if (min.compareTo(max) > 0) {
            return ((hour.compareTo(min) >= 0) || (hour.compareTo(max) <= 0));
        }
        return ((hour.compareTo(min) >= 0) && (hour.compareTo(max) <= 0));
    }

    public static boolean isNowInInterval(String min, String max) {
        return isHourInInterval(getCurrentHour(), min, max);
    }

    public MutableLiveData<List<Rest>> getMutableLiveDataRestList(int page) {
        loadingData = new MutableLiveData<>();
        loadingData.setValue(true);
        // The location is read from the session when the request is made, and the callback uses
        // the same field to compute fees.
        myLocation = App.sessionHandler.getCustomerLocation();
        apiService.getRestaurants(page, myLocation.getLongitude(), myLocation.getLatitude()).enqueue(new Callback<RestaurantResponse>() {
            @Override
            public void onResponse(Call<RestaurantResponse> call, Response<RestaurantResponse> response) {
                RestaurantResponse data = response.body();
                loadingData.setValue(false);
                if (data != null && data.getData() != null) {
                    // Every successful page overwrites the stored path and pusher key.
                    App.sessionHandler.setSettings(data.getPath(),data.getPusherKey());
                    restArrayList = (ArrayList<Rest>) data.getData();
                    for (Rest item : restArrayList) {
                        // A negative distance sets the fee to 0 without computing it from
                        // coordinates.
                        if (item.getDistance() < 0) {
                            item.setDelivery_fee(0);
                        } else {
                            // The night surcharge depends on the time when the response arrives:
                            // between 18:00 and 06:00 inclusive, 1 is added to the computed fee.
                            if (isNowInInterval("18:00", "06:00")) {
                                item.setDelivery_fee(AppConstants.calculateDeliveryFee(item.getLatitude(), item.getLongitude(), myLocation.getLatitude(), myLocation.getLongitude()) + 1);
                            } else {
                                item.setDelivery_fee(AppConstants.calculateDeliveryFee(item.getLatitude(), item.getLongitude(), myLocation.getLatitude(), myLocation.getLongitude()));
                            }
                        }
                    }
                    restListMutableLiveData.setValue(restArrayList);
                }
            }

            @Override
            public void onFailure(Call<RestaurantResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                loadingData.setValue(false);
            }
        });
        return restListMutableLiveData;
    }

    public MutableLiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    /**
     * The response is read as a raw JsonObject because the menu arrays sit under keys named by the
     * specialities, which a fixed response class cannot map.
     */
    public MutableLiveData<List<Specialities>> getMutableLiveDataRestSpecialitiesList(int idRestaurant) {
        myLocation = App.sessionHandler.getCustomerLocation();
        loadingData = new MutableLiveData<>();
        loadingData.setValue(true);
        Call<JsonObject> call = apiService.getRestaurantMenus(idRestaurant);
        // Resets the lists so a new call does not append to a previous restaurant's specialities.
        specialities = new ArrayList<>();
        specialitiesArrayList = new ArrayList<>();
        specialitiesListMutableLiveData = new MutableLiveData<>();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject data = response.body();
                // Cleared before parsing, so the flag is already false while the menus are still
                // being built.
                loadingData.setValue(false);
                if (data != null) {
                    try {
                        // Turns the Gson tree into an org.json object through its string form so
                        // that getInt and getString can be used.
                        JSONObject respObj = new JSONObject(data.toString());
                        int status = respObj.getInt("status");
                        // Any status other than 0 skips parsing, and the LiveData gets no value.
                        if (status == 0) {
                            // The "specialties" value is read as a string and parsed again as an
                            // array of names; each name is also the key of that speciality's menu
                            // array.
                            JSONArray specialtiesArr = new JSONArray(respObj.getString("specialties"));
                            for (int k = 0; k < specialtiesArr.length(); k++)
                                specialities.add(specialtiesArr.getString(k));
                            if (!specialities.isEmpty()) {
                                try {
                                    Gson gson = new Gson();
                                    // Converts the same body once more, this time to look up the
                                    // per-name menu arrays.
                                    JSONObject jsonObject = new JSONObject(gson.toJson(response.body()));
                                    for (int i = 0; i < specialities.size(); i++) {
                                        // getJSONArray throws when a name has no array; the catch
                                        // below then ends the loop, and the specialities built so
                                        // far are still emitted.
                                        JSONArray array = jsonObject.getJSONArray(specialities.get(i));
                                        menuArrayList = new ArrayList<>();
                                        for (int j = 0; j < array.length(); j++) {
                                            Menu menu = gson.fromJson(array.get(j).toString(), Menu.class);
                                            // Every parsed menu starts with quantity 1 and used 0,
                                            // whatever the server sent.
                                            menu.setQuantity(1);
                                            menu.setUsed(0);
                                            menuArrayList.add(menu);
                                        }
                                        // The id is the position in the "specialties" list: the
                                        // first name gets 0, the second 1.
                                        specialitiesArrayList.add(new Specialities(i, specialities.get(i), menuArrayList));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Emitted even when no names were listed, in which case observers
                            // receive an empty list.
                            specialitiesListMutableLiveData.setValue(specialitiesArrayList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                loadingData.setValue(false);
            }
        });
        return specialitiesListMutableLiveData;
    }

}
