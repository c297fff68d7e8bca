/*
 * Sends account updates through LoginRepository: init() fetches the repository, and each
 * getCustomerUpdated call replaces the held LiveData with a new one from the repository and
 * returns it, so init() has to run first.
 */
package com.norvidor.devcomjm.ui.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.repositories.LoginRepository;

public class AccountInfoViewModel extends ViewModel {

    private LoginRepository loginRepository;
    private MutableLiveData<Customer> customerMutableLiveData;

    public void init(){
        loginRepository = LoginRepository.getInstance();
    }

    public LiveData<Customer> getCustomerUpdated(int phone, String name, String password){
        customerMutableLiveData = loginRepository.getUpdateCustomerMutableLiveData(phone, name, password);
        return customerMutableLiveData;
    }
}
