/*
 * Gives the order details screen a LiveData for one order id, taken from the shared
 * OrderRepository instance that init fetches; init must come before getOrderById.
 */
package com.norvidor.devcomjm.ui.orders;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.data.repositories.OrderRepository;

public class OrderDetailsViewModel extends ViewModel {

    private OrderRepository orderRepository;

    public void init() {
        orderRepository = OrderRepository.getInstance();
    }

    public LiveData<Order> getOrderById(int idOrder) {
        return orderRepository.getOrderByIdMutableLiveData(idOrder);
    }
}
