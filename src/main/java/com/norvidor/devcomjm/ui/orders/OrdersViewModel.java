/*
 * Gives the orders screen the order list and a loading flag, both as LiveData from the shared
 * OrderRepository; init fetches that repository and must run before either getter.
 */
package com.norvidor.devcomjm.ui.orders;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.data.repositories.OrderRepository;

import java.util.List;

public class OrdersViewModel extends ViewModel {

    private OrderRepository orderRepository;

    public void init() {
        orderRepository = OrderRepository.getInstance();
    }

    // Must come before getLoading, whose LiveData the repository makes here.
    public LiveData<List<Order>> getOrders() {
        return orderRepository.getOrdersListMutableLiveData();
    }

    public LiveData<Boolean> getLoading() {
        return orderRepository.getLoadingData();
    }
}
