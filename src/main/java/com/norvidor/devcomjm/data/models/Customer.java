/*
 * Holds a customer record that Gson maps to and from JSON, with each field tied to its JSON key
 * through @SerializedName, plus two Date fields that carry no Gson annotations. The getters and
 * setters only read and write fields. The coordinate accessors are the exception: they unbox and
 * box between double and the Double fields.
 */
package com.norvidor.devcomjm.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Customer {
    @SerializedName("id_customer")
    @Expose
    private Integer idCustomer;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("phone_number")
    @Expose
    private Integer phoneNumber;
    @SerializedName("s_orders")
    @Expose
    private Integer sOrders;
    @SerializedName("f_orders")
    @Expose
    private Integer fOrders;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("code_otp")
    @Expose
    private String codeOtp;

    private Date sessionExpiryDate;
    private Date orderExpiryDate;

    public Integer getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(Integer idCustomer) {
        this.idCustomer = idCustomer;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(Integer phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Integer getSOrders() {
        return sOrders;
    }

    public void setSOrders(Integer sOrders) {
        this.sOrders = sOrders;
    }

    public Integer getFOrders() {
        return fOrders;
    }

    public void setFOrders(Integer fOrders) {
        this.fOrders = fOrders;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Unboxes the Double field, so it throws NullPointerException when no longitude was set or
     * parsed.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Unboxes the same way as getLongitude, so a null latitude throws.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCodeOtp() {
        return codeOtp;
    }

    public void setCodeOtp(String codeOtp) {
        this.codeOtp = codeOtp;
    }


    public Date getSessionExpiryDate() {
        return sessionExpiryDate;
    }

    public void setSessionExpiryDate(Date sessionExpiryDate) {
        this.sessionExpiryDate = sessionExpiryDate;
    }

    public Date getOrderExpiryDate() {
        return orderExpiryDate;
    }

    public void setOrderExpiryDate(Date orderExpiryDate) {
        this.orderExpiryDate = orderExpiryDate;
    }
}
