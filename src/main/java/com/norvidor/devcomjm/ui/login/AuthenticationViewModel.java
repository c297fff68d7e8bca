/*
 * Wraps code verification: init() must fetch LoginRepository first, and each getAuthCostumer call
 * stores and returns the LiveData the repository creates for that code, replacing the previous
 * one.
 */
package com.norvidor.devcomjm.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.repositories.LoginRepository;

public class AuthenticationViewModel extends ViewModel {
    private MutableLiveData<Customer> customerMutableLiveData;
    private LoginRepository loginRepository;

    public void init(){
        loginRepository = LoginRepository.getInstance();
    }

    public LiveData<Customer> getAuthCostumer(String code){
        customerMutableLiveData = loginRepository.getAuthCustomerMutableLiveData(code);
        return customerMutableLiveData;
    }
}
