/*
 * Sends a registration to the shared LoginRepository and keeps the LiveData it returns. init must
 * run before the getter, because it fetches the repository that the getter uses.
 */
package com.norvidor.devcomjm.ui.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.repositories.LoginRepository;

public class RegisterViewModel extends ViewModel {


    private MutableLiveData<Customer> registerCustomerMutableLiveData;

    private LoginRepository loginRepository;

    public void init() {

        // The field is set only by the getter, so this return is taken only when init runs after a
        // registration request, and the repository fetched earlier is kept.
        if(registerCustomerMutableLiveData != null){
            return;
        }

        loginRepository = LoginRepository.getInstance();

    }


    public MutableLiveData<Customer> getRegisterCustomerMutableLiveData(int phone, String full_name, String password) {

        // This method takes the name before the password, but the repository call receives the
        // password before the name.
        registerCustomerMutableLiveData = loginRepository.getRegisterCustomerMutableLiveData(phone, password, full_name);

        return registerCustomerMutableLiveData;
    }
}
