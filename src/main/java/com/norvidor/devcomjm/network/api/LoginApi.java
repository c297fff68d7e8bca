/*
 * Retrofit declarations for the customer account calls: registration, OTP check, login, password
 * reset, logout and profile or password updates, each answering with a LoginResponse. The password
 * always travels as a form field in the request body, while the phone number, name, code and
 * coordinates go on the URL query string.
 */
package com.norvidor.devcomjm.network.api;

import com.norvidor.devcomjm.network.responses.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    @FormUrlEncoded
    @POST("post/register")
    Call<LoginResponse> registerCustomer(@Query("phone_number") int phoneNumber,
                                         @Field("password") String password,
                                         @Query("full_name") String fullName);

    /**
     * All parameters are query parameters, so no form encoding is declared; the caller's
     * coordinates are sent with the code.
     */
    @POST("post/OTP")
    Call<LoginResponse> setAuthentication(@Query("code_otp") String code,
                                          @Query("phone_number") int phoneNumber,
                                          @Query("longitude") double longitude,
                                          @Query("latitude") double latitude);

    /**
     * Login also sends the caller's coordinates alongside the form-encoded password.
     */
    @FormUrlEncoded
    @POST("post/login")
    Call<LoginResponse> loginCustomer(@Query("phone_number") int phoneNumber,
                                      @Field("password") String password,
                                      @Query("longitude") double longitude,
                                      @Query("latitude") double latitude);

    @POST("post/forgot_password")
    Call<LoginResponse> forgotPasswordCustomer(@Query("phone_number") int phoneNumber);

    @POST("post/logout")
    Call<LoginResponse> logoutCustomer(@Query("phone_number") int phoneNumber);

    /**
     * Only the password goes in the form body; phone number and new full name are query
     * parameters.
     */
    @FormUrlEncoded
    @POST("post/update_customer")
    Call<LoginResponse> updateCustomer(@Query("phone_number") int phoneNumber,
                                       @Query("full_name") String fullName,
                                       @Field("password") String password);

    @FormUrlEncoded
    @POST("post/update_password")
    Call<LoginResponse> updatePassword(@Query("phone_number") int phoneNumber,
                                       @Field("password") String password);

}
