/*
 * Serves the order screens: the current customer's order list, a single order by id, order
 * submission and coupon lookup, each as a Retrofit call whose result reaches a LiveData. Only the
 * order-list call drives the loading flag exposed by getLoadingData. Each method stores a new
 * LiveData in a field and returns it, and its callback reads that field when the response arrives.
 * The last list received is kept in orderArrayList, which the list call and the by-id call both
 * overwrite.
 */
package com.norvidor.devcomjm.data.repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norvidor.devcomjm.data.models.Coupon;
import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.network.RetrofitInstance;
import com.norvidor.devcomjm.network.api.OrderApi;
import com.norvidor.devcomjm.network.responses.CouponResponse;
import com.norvidor.devcomjm.network.responses.OrderResponse;
import com.norvidor.devcomjm.network.responses.OrdersResponse;
import com.norvidor.devcomjm.utils.App;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRepository {

    private static final String TAG = "OrderRepository";
    private OrderApi apiService = RetrofitInstance.getInstance().create(OrderApi.class);
    /**
     * Shared by the list and by-id callbacks; it holds whichever of them answered last.
     */
    private ArrayList<Order> orderArrayList = new ArrayList<>();
    private MutableLiveData<List<Order>> ordersListMutableLiveData;
    private MutableLiveData<Boolean> loadingData;
    private MutableLiveData<Order> orderMutableLiveData;
    private MutableLiveData<Coupon> couponMutableLiveData;
    private MutableLiveData<OrderResponse> sendOrderMutableLiveData;

    private static OrderRepository instance;

    public static OrderRepository getInstance() {
        if (instance == null) {
            instance = new OrderRepository();
        }
        return instance;
    }

    private OrderRepository() {

    }

    public MutableLiveData<List<Order>> getOrdersListMutableLiveData() {
        ordersListMutableLiveData = new MutableLiveData<>();
        // A new flag is created on every list request, so an observer must fetch it again through
        // getLoadingData after each call.
        loadingData = new MutableLiveData<>();
        loadingData.setValue(true);
        // The customer id is read from the session when the request is made, so a customer must be
        // stored there first.
        apiService.getOrders(App.sessionHandler.getCustomerDetails().getIdCustomer()).enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                OrdersResponse data = response.body();
                // Cleared before the body is checked, so the spinner stops on error statuses too,
                // not only when data arrives.
                loadingData.setValue(false);
                if (data != null && data.getData() != null) {
                    // The cast requires getData to return an ArrayList.
                    orderArrayList = (ArrayList<Order>) data.getData();
                    ordersListMutableLiveData.setValue(orderArrayList);
                }
            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable t) {
                Log.d(TAG, "onFailure:  get list of orders");
                loadingData.setValue(false);
            }
        });
        return ordersListMutableLiveData;
    }

    public MutableLiveData<Order> getOrderByIdMutableLiveData(int idOrder) {
        orderMutableLiveData = new MutableLiveData<>();
        apiService.getOrderById(idOrder).enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                OrdersResponse data = response.body();
                // The isEmpty check keeps get(0) from throwing; an empty result emits nothing, and
                // only the first order is used.
                if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                    orderArrayList = (ArrayList<Order>) data.getData();
                    orderMutableLiveData.setValue(orderArrayList.get(0));
                }
            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: get order by id");
            }
        });
        return orderMutableLiveData;
    }

    public MutableLiveData<OrderResponse> getSendOrderMutableLiveData(Order order) {
        sendOrderMutableLiveData = new MutableLiveData<>();
        apiService.setOrder(order).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                OrderResponse data = response.body();
                // Any non-null body is passed on, so the caller has to judge success from the
                // OrderResponse fields; null covers error statuses and failures.
                if (data != null) {
                    sendOrderMutableLiveData.setValue(data);
                }else {
                    sendOrderMutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: ");
                sendOrderMutableLiveData.setValue(null);
            }
        });
        return sendOrderMutableLiveData;
    }

    /**
     * Returns the flag from the latest list request, or null if the order list has never been
     * requested.
     */
    public MutableLiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    public MutableLiveData<Coupon> getCouponMutableLiveData(String couponCode) {
        couponMutableLiveData = new MutableLiveData<>();
        apiService.getCoupon(couponCode).enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                CouponResponse data = response.body();
                // Null means no coupon was returned, whether the code is unknown or the request
                // failed.
                if (data != null && data.getCoupon() != null) {
                    couponMutableLiveData.setValue(data.getCoupon());
                } else {
                    couponMutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: coupon");
                couponMutableLiveData.setValue(null);
            }
        });
        return couponMutableLiveData;
    }
}
