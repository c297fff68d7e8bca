/*
 * Wraps each account request (login, registration, password change, authentication, password
 * recovery, profile update) in a Retrofit call and hands back a LiveData that the callback fills
 * later. On a usable response, most methods copy the returned customer, or part of it, into
 * App.sessionHandler before notifying observers. The login and register calls also store the path
 * and pusher key. Each method creates a new LiveData and stores it in a field, and its callback
 * reads that field when the response arrives, not when the request was sent. Whether null is
 * emitted on failure differs from method to method.
 */
package com.norvidor.devcomjm.data.repositories;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.network.RetrofitInstance;
import com.norvidor.devcomjm.network.api.LoginApi;
import com.norvidor.devcomjm.network.responses.LoginResponse;
import com.norvidor.devcomjm.utils.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRepository {
    private static final String TAG = "LoginRepository";
    /**
     * Built once per repository instance from the shared Retrofit instance, and reused by every
     * request below.
     */
    private LoginApi apiService = RetrofitInstance.getInstance().create(LoginApi.class);
    private MutableLiveData<Customer> loginCustomerMutableLiveData;
    private MutableLiveData<Customer> registerCustomerMutableLiveData;
    private MutableLiveData<Customer> forgotCustomerMutableLiveData;
    private MutableLiveData<Customer> updateCustomerPasswordMutableLiveData;
    private MutableLiveData<Customer> updateCustomerMutableLiveData;
    private MutableLiveData<Customer> authCustomerMutableLiveData;

    private static LoginRepository instance;

    /**
     * Lazily creates the single instance on first use; the constructor is private, so this is the
     * only way to get one.
     */
    public static LoginRepository getInstance() {
        if (instance == null) {
            instance = new LoginRepository();
        }
        return instance;
    }

    private LoginRepository() {

    }

    public MutableLiveData<Customer> getLoginCustomerMutableLiveData(int phone, String password) {
        // Only the stored longitude and latitude come from the session customer; the phone and
        // password come from the arguments.
        Customer customer = App.sessionHandler.getCustomerDetails();
        loginCustomerMutableLiveData = new MutableLiveData<>();
        // The request is queued and this method returns at once with an empty LiveData; Retrofit
        // on Android runs the callback on the main thread, which setValue requires.
        apiService.loginCustomer(phone, password, customer.getLongitude(), customer.getLatitude()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Retrofit gives a null body for a non-2xx status, so a server error takes the
                // else branch just like a response without a customer.
                LoginResponse data = response.body();
                if (data != null && data.getCustomer() != null) {
                    Customer dataCustomer = data.getCustomer();
                    // The session is rewritten before observers are notified, so an observer that
                    // reads the session already sees the new customer.
                    App.sessionHandler.loginCustomer(dataCustomer.getIdCustomer(), dataCustomer.getPhoneNumber(), dataCustomer.getPassword(),
                            dataCustomer.getFullName(), dataCustomer.getStatus());
                    App.sessionHandler.setSettings(data.getPath(),data.getPusherKey());
                    loginCustomerMutableLiveData.setValue(dataCustomer);
                } else {
                    // For login, null is the one failure signal: a null body, a missing customer
                    // and a network failure all emit null.
                    loginCustomerMutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: login");
                loginCustomerMutableLiveData.setValue(null);
            }
        });
        return loginCustomerMutableLiveData;
    }

    public MutableLiveData<Customer> getRegisterCustomerMutableLiveData(int phoneNumber, String password, String fullName) {
        registerCustomerMutableLiveData = new MutableLiveData<>();
        // Follows the same path as login, but sends no location.
        apiService.registerCustomer(phoneNumber, password, fullName).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse data = response.body();
                if (data != null && data.getCustomer() != null) {
                    Customer dataCustomer = data.getCustomer();
                    App.sessionHandler.loginCustomer(dataCustomer.getIdCustomer(), dataCustomer.getPhoneNumber(), dataCustomer.getPassword(),
                            dataCustomer.getFullName(),dataCustomer.getStatus());
                    App.sessionHandler.setSettings(data.getPath(),data.getPusherKey());
                    registerCustomerMutableLiveData.setValue(dataCustomer);
                } else {
                    registerCustomerMutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: register");
                registerCustomerMutableLiveData.setValue(null);
            }
        });
        return registerCustomerMutableLiveData;
    }

    public MutableLiveData<Customer> getUpdateCustomerPasswordMutableLiveData(String password) {
        updateCustomerPasswordMutableLiveData = new MutableLiveData<>();
        // The phone number comes from the session, so a customer must already be stored there.
        Customer customer = App.sessionHandler.getCustomerDetails();
        apiService.updatePassword(customer.getPhoneNumber(), password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse data = response.body();
                // With a null body or no customer, nothing is emitted here; observers get null
                // only from onFailure.
                if (data != null && data.getCustomer() != null) {
                    Customer dataCustomer = data.getCustomer();
                    // Only the password in the session changes; the other stored fields are kept.
                    App.sessionHandler.updateCustomerPassword(dataCustomer.getPassword());
                    updateCustomerPasswordMutableLiveData.setValue(dataCustomer);
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: logout");
                updateCustomerPasswordMutableLiveData.setValue(null);
            }
        });
        return updateCustomerPasswordMutableLiveData;
    }

    public MutableLiveData<Customer> getAuthCustomerMutableLiveData(String auth) {
        authCustomerMutableLiveData = new MutableLiveData<>();
        Customer data = App.sessionHandler.getCustomerDetails();
        // Sends the auth value together with the phone and location from the session customer.
        apiService.setAuthentication(auth, data.getPhoneNumber(), data.getLongitude(), data.getLatitude()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse data = response.body();
                // errorBody is non-null only for an unsuccessful response; for a successful one it
                // logs null.
                Log.d(TAG, "onResponse: "+response.errorBody());
                if (data != null && data.getCustomer() != null) {
                    // Only the stored status is updated from the response.
                    App.sessionHandler.updateCustomerStatus(data.getCustomer().getStatus());
                    authCustomerMutableLiveData.setValue(data.getCustomer());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // No value is set here, so observers of this LiveData receive nothing after a
                // network failure.
                Log.d(TAG, "onFailure: authentication");
            }
        });
        return authCustomerMutableLiveData;
    }

    public MutableLiveData<Customer> getForgotCustomerMutableLiveData(int phoneNumber) {
        forgotCustomerMutableLiveData = new MutableLiveData<>();
        apiService.forgotPasswordCustomer(phoneNumber).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse data = response.body();
                if (data != null && data.getCustomer() != null) {
                    Customer dataCustomer = data.getCustomer();
                    // Rewrites the whole session customer like login does, but does not store the
                    // path or pusher key.
                    App.sessionHandler.loginCustomer(dataCustomer.getIdCustomer(), dataCustomer.getPhoneNumber(), dataCustomer.getPassword(),
                            dataCustomer.getFullName(),dataCustomer.getStatus());
                    forgotCustomerMutableLiveData.setValue(dataCustomer);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: update customer");
                forgotCustomerMutableLiveData.setValue(null);
            }
        });
        return forgotCustomerMutableLiveData;
    }

    public MutableLiveData<Customer> getUpdateCustomerMutableLiveData(int phoneNumber, String fullName, String password) {
        updateCustomerMutableLiveData = new MutableLiveData<>();
        apiService.updateCustomer(phoneNumber, fullName, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse data = response.body();
                if (data != null && data.getCustomer() != null) {
                    Customer dataCustomer = data.getCustomer();
                    // The session takes whatever the server returns for the customer, including
                    // the password field.
                    App.sessionHandler.loginCustomer(dataCustomer.getIdCustomer(), dataCustomer.getPhoneNumber(), dataCustomer.getPassword(),
                            dataCustomer.getFullName(),dataCustomer.getStatus());
                    updateCustomerMutableLiveData.setValue(dataCustomer);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Only logged; the LiveData keeps no value, as it does for an unusable response.
                Log.d(TAG, "onFailure: update customer");
            }
        });
        return updateCustomerMutableLiveData;
    }
}
