/*
 * Passes a new password to the shared LoginRepository and hands back the LiveData it returns for
 * the update, which carries a Customer. init must run before the getter, and it fetches the
 * repository instance again on every call.
 */
package com.norvidor.devcomjm.ui.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.repositories.LoginRepository;

public class NewPasswordViewModel extends ViewModel {

    private MutableLiveData<Customer> customerMutableLiveData;
    private LoginRepository loginRepository;

    public void init() {

        loginRepository = LoginRepository.getInstance();

    }


    /**
     * Each call replaces the stored LiveData with the one the repository returns for this
     * password.
     */
    public MutableLiveData<Customer> getCustomerMutableLiveData(String newPassword) {

        customerMutableLiveData = loginRepository.getUpdateCustomerPasswordMutableLiveData(newPassword);

        return customerMutableLiveData;
    }
}
