/*
 * An order in both directions: the public constructor builds one for sending, and Gson fills the
 * same fields from the server's JSON when orders are listed. It is Parcelable, so a whole order
 * can be put in a Bundle and rebuilt on the other side through CREATOR and the Parcel constructor.
 * The annotated names must match the server's keys, while the order of the fields matters only for
 * the parcel.
 */
package com.norvidor.devcomjm.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order implements Parcelable {
    @SerializedName("id_order")
    @Expose
    private int idOrder;
    @SerializedName("id_customer")
    @Expose
    private int idCustomer;
    @SerializedName("id_restaurant")
    @Expose
    private int idRestaurant;
    @SerializedName("menus")
    @Expose
    private String menus;
    @SerializedName("total_price")
    @Expose
    private double totalPrice;
    @SerializedName("sub_total_price")
    @Expose
    private double subTotalPrice;
    @SerializedName("delivery_fee")
    @Expose
    private double deliveryFee;
    @SerializedName("discount")
    @Expose
    private double discount;
    /**
     * percentage is a plain int here, while Rest holds its percentage as a nullable Double.
     */
    @SerializedName("percentage")
    @Expose
    private int percentage;
    @SerializedName("coupon")
    @Expose
    private String coupon;
    @SerializedName("instruction")
    @Expose
    private String instruction;
    @SerializedName("deliver_to")
    @Expose
    private String deliverTo;
    @SerializedName("deliver_from")
    @Expose
    private String deliverFrom;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * Sets only what the app knows when placing an order; idOrder, status, name, photo and
     * createdAt stay 0 or null until an answer from the server fills them.
     */
    public Order(int idCustomer, int idRestaurant, String menus, double totalPrice, double deliveryFee,
                 String instruction, String deliverTo, int percentage, double subTotalPrice,
                 double discount, String coupon, String deliverFrom) {
        this.idCustomer = idCustomer;
        this.idRestaurant = idRestaurant;
        this.menus = menus;
        this.totalPrice = totalPrice;
        this.deliveryFee = deliveryFee;
        this.instruction = instruction;
        this.deliverTo = deliverTo;
        this.percentage = percentage;
        this.subTotalPrice = subTotalPrice;
        this.discount = discount;
        this.coupon = coupon;
        this.deliverFrom = deliverFrom;
    }

    public int getIdOrder() {
        return idOrder;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMenus() {
        return menus;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getSubTotalPrice() {
        return subTotalPrice;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that Order(Parcel) reads back one for one; a field
        // added here must be read at the same position there, or every later value is read from
        // the wrong bytes.
        dest.writeInt(this.idOrder);
        dest.writeInt(this.idCustomer);
        dest.writeInt(this.idRestaurant);
        dest.writeString(this.menus);
        dest.writeDouble(this.totalPrice);
        dest.writeDouble(this.subTotalPrice);
        dest.writeDouble(this.deliveryFee);
        dest.writeDouble(this.discount);
        dest.writeInt(this.percentage);
        dest.writeString(this.coupon);
        dest.writeString(this.instruction);
        dest.writeString(this.deliverTo);
        dest.writeString(this.deliverFrom);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeInt(this.status);
        dest.writeString(this.createdAt);
    }

    /**
     * Rebuilds an order from a parcel written by writeToParcel; the reads follow the writes
     * exactly, so the four doubles come back as total, sub-total, delivery fee and then discount.
     */
    protected Order(Parcel in) {
        this.idOrder = in.readInt();
        this.idCustomer = in.readInt();
        this.idRestaurant = in.readInt();
        this.menus = in.readString();
        this.totalPrice = in.readDouble();
        this.subTotalPrice = in.readDouble();
        this.deliveryFee = in.readDouble();
        this.discount = in.readDouble();
        this.percentage = in.readInt();
        this.coupon = in.readString();
        this.instruction = in.readString();
        this.deliverTo = in.readString();
        this.deliverFrom = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        this.status = in.readInt();
        this.createdAt = in.readString();
    }

    /**
     * Lets Parcel and Bundle rebuild orders, one at a time through the Parcel constructor or as a
     * typed array.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
