/*
 * One choice inside an Extra, with its name and price from the JSON; selected has no JSON name,
 * starts out false and is set by the app through setSelected.
 */
package com.norvidor.devcomjm.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subextra {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private double price;

    private boolean selected;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
