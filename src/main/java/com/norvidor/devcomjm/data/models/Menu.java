/*
 * A dish read from the server's JSON, made Serializable so it can travel in a Bundle or Intent.
 * The fields with JSON names come from the answer, while used and quantity carry no JSON name and
 * are set by the app through their setters.
 */
package com.norvidor.devcomjm.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Menu implements Serializable {
    @SerializedName("id_menu")
    @Expose
    private int idMenu;
    @SerializedName("id_restaurant")
    @Expose
    private int idRestaurant;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("has_extra")
    @Expose
    private int hasExtra;

    /**
     * Neither field is transient, so their current values travel with the object through Java
     * serialization.
     */
    private int used;
    private int quantity;

    public int getIdMenu() {
        return idMenu;
    }

    public int getIdRestaurant() {
        return idRestaurant;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto() {
        return photo;
    }

    public double getPrice() {
        return price;
    }

    public int getHasExtra() {
        return hasExtra;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
