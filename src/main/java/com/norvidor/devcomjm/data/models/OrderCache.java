/*
 * Holds one order so it can pass between Android components as a Parcelable: restaurant and
 * customer ids, the Talabet items, addresses, fees and coupon data. The two constructors that set
 * fields fill different subsets. The first sets the pricing fields (percentage, subtotal,
 * discount, coupon), and the second sets the display fields (date, status, instruction, photo,
 * price). Item count, item total and final price are worked out from talabetList on each call, not
 * taken from stored fields. writeToParcel writes the parcel form, and the private Parcel
 * constructor reads it back in the same order through CREATOR.
 */
package com.norvidor.devcomjm.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderCache implements Parcelable {
    private int id_order;
    private int id_customer;
    private int id_restaurant;
    /**
     * Package-private; each computed getter walks this list and throws if it is null.
     */
    List<Talabet> talabetList;
    private String rest_name, rest_photo, date, deliver_to, deliver_from, coupon, instruction;
    private double price, subtotal, discount, percentage;
    /**
     * Boxed, unlike the other amounts. getPrice and writeToParcel unbox it, so it must be non-null
     * there. Both constructors that set fields set it from a double, and the no-argument
     * constructor leaves it null.
     */
    private Double delivery_fee;
    private int status, quantity;

    public OrderCache() {
    }

    public OrderCache(int id_order, int id_customer, int id_restaurant, List<Talabet> talabetList,
                      double delivery_fee, String rest_name, double percentage, double subtotal,
                      double discount, String coupon, String deliver_to, String deliver_from) {
        this.id_order = id_order;
        this.rest_name = rest_name;
        this.id_customer = id_customer;
        this.id_restaurant = id_restaurant;
        this.talabetList = talabetList;
        this.delivery_fee = delivery_fee;
        this.deliver_to = deliver_to;
        this.deliver_from = deliver_from;
        this.percentage = percentage;
        this.subtotal = subtotal;
        this.discount = discount;
        this.coupon = coupon;
    }

    public OrderCache(int id_order, int id_customer, int id_restaurant, List<Talabet> talabetList,
                      double delivery_fee, String deliver_to, String deliver_from, String date,
                      String instruction, String rest_name, String rest_photo, int status, double price) {
        this.id_order = id_order;
        this.id_customer = id_customer;
        this.id_restaurant = id_restaurant;
        this.talabetList = talabetList;
        this.deliver_to = deliver_to;
        this.deliver_from = deliver_from;
        this.date = date;
        this.status = status;
        this.delivery_fee = delivery_fee;
        this.instruction = instruction;
        this.rest_photo = rest_photo;
        this.rest_name = rest_name;
        this.price = price;
    }

    public int getId_order() {
        return id_order;
    }

    public void setId_order(int id_order) {
        this.id_order = id_order;
    }

    public int getId_customer() {
        return id_customer;
    }

    public void setId_customer(int id_customer) {
        this.id_customer = id_customer;
    }

    public int getId_restaurant() {
        return id_restaurant;
    }

    public void setId_restaurant(int id_restaurant) {
        this.id_restaurant = id_restaurant;
    }

    public Double getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(Double delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public List<Talabet> getTalabetList() {
        return talabetList;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDeliver_to() {
        return deliver_to;
    }

    public void setDeliver_to(String deliver_to) {
        this.deliver_to = deliver_to;
    }

    public void setTalabetList(List<Talabet> talabetList) {
        this.talabetList = talabetList;
    }

    /**
     * Joins each item's toString, each ending in '/', and drops the final '/', so
     * '2*Pizza*8.0/1*Soda*1.5/' becomes '2*Pizza*8.0/1*Soda*1.5'. The list must hold at least one
     * item, because on an empty result substring(0, -1) throws.
     */
    public String getTalabatListToString() {
        String result = "";
        for (int i = 0; i < talabetList.size(); i++)
            result = result.concat(talabetList.get(i).toString());

        return result.substring(0, result.length() - 1);
    }

    public String getRest_name() {
        return rest_name;
    }

    public void setRest_name(String rest_name) {
        this.rest_name = rest_name;
    }

    /**
     * Sums price times quantity over the items: 2 at 5.0 and 1 at 3.5 give 13.5.
     */
    public Double getPriceCalculated() {
        double price = 0;
        for (int i = 0; i < talabetList.size(); i++)
            price += talabetList.get(i).getPrice() * talabetList.get(i).getQuantity();
        return price;
    }

    /**
     * Works the total out again from the items instead of returning the price field. With an item
     * total of 13.5, a fee of 2.0 and a discount of 1.0, the result is 14.5.
     */
    public double getPrice() {
        return getPriceCalculated() +
                delivery_fee -
                discount;
    }

    public String getRest_photo() {
        return rest_photo;
    }

    public void setRest_photo(String rest_photo) {
        this.rest_photo = rest_photo;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getDeliver_from() {
        return deliver_from;
    }

    public void setDeliver_from(String deliver_from) {
        this.deliver_from = deliver_from;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sums the item quantities, so items with quantities 2 and 1 give 3. The quantity field set by
     * setQuantity is parceled but not used here.
     */
    public int getQuantity() {
        int cpt = 0;
        for (int i = 0; i < talabetList.size(); i++)
            cpt += talabetList.get(i).getQuantity();
        return cpt;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
    /**
     * Builds 'id/quantity' pairs joined by commas and trims the trailing comma, so ids 4 and 9
     * with quantities 2 and 1 give '4/2,9/1'. Like getTalabatListToString, it throws on an empty
     * list.
     */
    public String getStat() {
        String result = "";
        for (int i = 0; i < talabetList.size(); i++)
            result = result.concat(talabetList.get(i).getId_talabet() +
                    "/" + talabetList.get(i).getQuantity() + ",");
        return result.substring(0, result.length() - 1);
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format, and the Parcel constructor reads fields in the
        // same order, so add or move fields in both. delivery_fee is unboxed here and must be
        // non-null.
        dest.writeInt(this.id_order);
        dest.writeInt(this.id_customer);
        dest.writeInt(this.id_restaurant);
        // Talabet.writeToParcel writes each item, and the reader rebuilds them with
        // Talabet.CREATOR.
        dest.writeTypedList(this.talabetList);
        dest.writeString(this.rest_name);
        dest.writeString(this.rest_photo);
        dest.writeDouble(this.price);
        dest.writeString(this.date);
        dest.writeInt(this.quantity);
        dest.writeInt(this.status);
        dest.writeString(this.deliver_to);
        dest.writeString(this.deliver_from);
        dest.writeDouble(this.delivery_fee);
        dest.writeDouble(this.percentage);
        dest.writeDouble(this.subtotal);
        dest.writeDouble(this.discount);
        dest.writeString(this.coupon);
        dest.writeString(this.instruction);
    }

    private OrderCache(Parcel in) {
        this.id_order = in.readInt();
        this.id_customer = in.readInt();
        this.id_restaurant = in.readInt();
        // readTypedList fills a list that already exists, so one is created first.
        this.talabetList = new ArrayList<Talabet>();
        in.readTypedList(this.talabetList, Talabet.CREATOR);
        this.rest_name = in.readString();
        this.rest_photo = in.readString();
        this.price = in.readDouble();
        this.date = in.readString();
        this.quantity = in.readInt();
        this.status = in.readInt();
        this.deliver_to = in.readString();
        this.deliver_from = in.readString();
        // The double read here is boxed back into delivery_fee, so an object read back always has
        // a non-null fee.
        this.delivery_fee = in.readDouble();
        this.percentage = in.readDouble();
        this.subtotal = in.readDouble();
        this.discount = in.readDouble();
        this.coupon = in.readString();
        this.instruction = in.readString();
    }

    public static final Parcelable.Creator<OrderCache> CREATOR = new Parcelable.Creator<OrderCache>() {
        @Override
        public OrderCache createFromParcel(Parcel source) {
            return new OrderCache(source);
        }

        @Override
        public OrderCache[] newArray(int size) {
            return new OrderCache[size];
        }
    };
}
