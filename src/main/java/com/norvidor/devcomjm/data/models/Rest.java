/*
 * A restaurant as the server lists it, with its location, distance and delivery fee, made
 * Parcelable so it can be handed between screens in a Bundle. Gson fills it from JSON, while the
 * public constructor builds one in the app from a few known values. The delivery fee is the only
 * value that has a setter, so it is the one value that can change afterwards.
 */
package com.norvidor.devcomjm.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rest implements Parcelable {
    @SerializedName("id_restaurant")
    @Expose
    private int idRestaurant;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("kitchen")
    @Expose
    private String kitchen;
    @SerializedName("info")
    @Expose
    private String info;
    @SerializedName("distance")
    @Expose
    private double distance;
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("delivery_fee")
    @Expose
    private double delivery_fee;
    /**
     * Boxed, so a missing or null key stays null rather than 0.0; this is why the parcel code
     * writes it with writeValue.
     */
    @SerializedName("percentage")
    @Expose
    private Double percentage;

    /**
     * Leaves photo, kitchen and info null and distance at 0.0; an int percentage such as 10 is
     * stored as 10.0.
     */
    public Rest(int idRestaurant, String name, double delivery_fee, int percentage,
                double latitude, double longitude) {
        this.idRestaurant = idRestaurant;
        this.name = name;
        this.delivery_fee = delivery_fee;
        this.percentage = (double) percentage;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getIdRestaurant() {
        return idRestaurant;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getKitchen() {
        return kitchen;
    }

    public String getInfo() {
        return info;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(double delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public Double getPercentage() {
        return percentage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idRestaurant);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeString(this.kitchen);
        dest.writeString(this.info);
        dest.writeDouble(this.distance);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.delivery_fee);
        // writeValue records a type tag with the value, so a null percentage can be written, where
        // writeDouble would throw on unboxing it.
        dest.writeValue(this.percentage);
    }

    protected Rest(Parcel in) {
        this.idRestaurant = in.readInt();
        this.name = in.readString();
        this.photo = in.readString();
        this.kitchen = in.readString();
        this.info = in.readString();
        this.distance = in.readDouble();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.delivery_fee = in.readDouble();
        // readValue gives back the Double, or the null that writeValue recorded; it stays the last
        // read to match the last write.
        this.percentage = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<Rest> CREATOR = new Creator<Rest>() {
        @Override
        public Rest createFromParcel(Parcel source) {
            return new Rest(source);
        }

        @Override
        public Rest[] newArray(int size) {
            return new Rest[size];
        }
    };
}
