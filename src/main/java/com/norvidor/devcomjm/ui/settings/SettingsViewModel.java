/*
 * Gives the settings screen its logout action: init fetches the login repository, and each logout
 * request clears the stored session before reporting success through a new LiveData.
 */
package com.norvidor.devcomjm.ui.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.repositories.LoginRepository;
import com.norvidor.devcomjm.utils.App;

public class SettingsViewModel extends ViewModel {
    private static final String TAG = "SettingsViewModel";

    private MutableLiveData<Boolean> customerMutableLiveData;


    private LoginRepository loginRepository;

    public void init() {
        loginRepository = LoginRepository.getInstance();
    }

    // Logs the customer out and reports the result to the UI
    public LiveData<Boolean> getLogOutCustomerLiveData() {
        // A fresh LiveData per call means earlier observers never see later logouts; setValue has
        // to run on the main thread.
        customerMutableLiveData = new MutableLiveData<>();
        App.sessionHandler.logoutCustomer();
        customerMutableLiveData.setValue(true);
        return customerMutableLiveData;
    }



}
