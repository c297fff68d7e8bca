/*
 * Exposes the stored cart and customer session, plus order sending and coupon lookup, as LiveData
 * for the screens. Each of the two cache getters seeds a new MutableLiveData from the App helpers.
 * It then registers a SharedPreferences listener that reloads the value and pushes it when the
 * matching preference file changes. Order and coupon requests go to OrderRepository, which init
 * must fetch first, and onCleared unregisters whichever listeners were registered.
 */
package com.norvidor.devcomjm.ui;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.norvidor.devcomjm.data.models.Coupon;
import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.data.models.OrderCache;
import com.norvidor.devcomjm.data.repositories.OrderRepository;
import com.norvidor.devcomjm.network.responses.OrderResponse;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;

public class GlobalViewModel extends AndroidViewModel {

    /**
     * Listeners are kept in fields because SharedPreferences holds registered listeners only
     * weakly, so a lambda referenced nowhere else could be collected and stop firing.
     */
    SharedPreferences cartPrefs;
    SharedPreferences.OnSharedPreferenceChangeListener cartPrefListener;

    SharedPreferences customerPrefs;
    SharedPreferences.OnSharedPreferenceChangeListener customerPrefListener;

    private OrderRepository orderRepository;
    private MutableLiveData<OrderCache> orderCacheMutableLiveData;
    private MutableLiveData<Customer> customerCacheMutableLiveData;
    private MutableLiveData<OrderResponse> orderMutableLiveData;
    private MutableLiveData<Coupon> couponMutableLiveData;

    public GlobalViewModel(Application application) {
        super(application);
    }

    /**
     * Must run before sendOrder or getCoupon, because both use orderRepository and would otherwise
     * hit a null reference.
     */
    public void init() {
        orderRepository = OrderRepository.getInstance();
    }

    public LiveData<OrderCache> getOrderFromCache() {

        cartPrefs = getApplication().getSharedPreferences("Cart", Context.MODE_PRIVATE);

        orderCacheMutableLiveData = new MutableLiveData<>();
        orderCacheMutableLiveData.setValue(App.methods.loadCartSharedPreferences());

        cartPrefListener = (sharedPreferences, s) -> {
            String item = sharedPreferences.getString("myJson", null);
            // Any key change in "Cart" calls this listener, but the cart is reloaded only when a
            // "myJson" string is present, so a change that leaves no such string pushes nothing
            // and observers keep the last cart.
            if (item != null) {
                orderCacheMutableLiveData.setValue(App.methods.loadCartSharedPreferences());
            }
        };

        cartPrefs.registerOnSharedPreferenceChangeListener(cartPrefListener);

        return orderCacheMutableLiveData;
    }

    public LiveData<OrderResponse> sendOrder(Order mOrder) {

        orderMutableLiveData = orderRepository.getSendOrderMutableLiveData(mOrder);

        return orderMutableLiveData;
    }

    public LiveData<Customer> getCustomerFromCache() {

        customerPrefs = getApplication().getSharedPreferences("CustomerSession", Context.MODE_PRIVATE);

        customerCacheMutableLiveData = new MutableLiveData<>();
        customerCacheMutableLiveData.setValue(App.sessionHandler.getCustomerDetails());

        customerPrefListener = (sharedPreferences, s) -> {
            // Reloads only when a non-zero customer id is stored; a missing id reads as 0 and
            // pushes nothing.
            if (sharedPreferences.getInt(AppConstants.KEY_ID_CUSTOMER, 0) != 0) {
                customerCacheMutableLiveData.setValue(App.sessionHandler.getCustomerDetails());
            }
        };

        customerPrefs.registerOnSharedPreferenceChangeListener(customerPrefListener);

        return customerCacheMutableLiveData;
    }

    public LiveData<Coupon> getCoupon(String code) {

        couponMutableLiveData = orderRepository.getCouponMutableLiveData(code);

        return couponMutableLiveData;

    }

    @Override
    protected void onCleared() {
        // The null checks cover a ViewModel whose cache getter was never called, so it has no
        // listener to remove.
        if (cartPrefs != null) cartPrefs.unregisterOnSharedPreferenceChangeListener(cartPrefListener);
        if (customerPrefs != null) customerPrefs.unregisterOnSharedPreferenceChangeListener(customerPrefListener);
    }

}
