/*
 * Holds the login and forgot-password results for a screen, each fetched as LiveData from the
 * shared LoginRepository instance when its getter runs. init must run before either getter,
 * because the getters call the repository that init sets.
 */
package com.norvidor.devcomjm.ui.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.repositories.LoginRepository;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<Customer> customerMutableLiveData;

    private MutableLiveData<Customer> forgotMutableLiveData;


    private LoginRepository loginRepository;

    public void init() {

        // Both fields are set only by the getters, so on a first call this return is skipped and
        // the repository is always fetched.
        if (customerMutableLiveData != null && forgotMutableLiveData != null) {

            return;
        }

        loginRepository = LoginRepository.getInstance();

    }


    /**
     * Each call overwrites the stored LiveData with whatever the repository returns for these
     * credentials.
     */
    public MutableLiveData<Customer> getLoggedInCustomer(int mobile, String password) {
        customerMutableLiveData = loginRepository.getLoginCustomerMutableLiveData(mobile, password);
        return customerMutableLiveData;
    }


    public MutableLiveData<Customer> getForgotMutableLiveData(int mobile) {
        forgotMutableLiveData = loginRepository.getForgotCustomerMutableLiveData(mobile);
        return forgotMutableLiveData;
    }

}
