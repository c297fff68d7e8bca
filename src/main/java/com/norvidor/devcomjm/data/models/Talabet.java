/*
 * Holds one ordered item: its quantity, name, extra, photo, type, description, price and an edit
 * value. It moves through Parcels field by field. toString renders the item as the slash-ended
 * segment that OrderCache joins into its item string.
 */
package com.norvidor.devcomjm.data.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Talabet implements Parcelable {

    private int id_talabet, quantity, edit;
    private String name, extra, photo, type, description;
    /**
     * Boxed; getPrice and writeToParcel unbox it and throw NullPointerException when it is null.
     */
    private Double price;

    public Talabet() {
    }

    public Talabet(int id_talabet, int quantity, String name, String extra, String photo, String description,
                   String type, Double price, int edit) {
        this.id_talabet = id_talabet;
        this.quantity = quantity;
        this.name = name;
        this.extra = extra;
        this.photo = photo;
        this.description = description;
        this.type = type;
        this.price = price;
        this.edit = edit;
    }



    public int getId_talabet() {
        return id_talabet;
    }

    public void setId_talabet(int id_talabet) {
        this.id_talabet = id_talabet;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEdit() {
        return edit;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getPrice() {
        return price.doubleValue();
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // An extra that is neither null nor empty goes after the name with '-'. Quantity 2, name
        // 'Pizza', extra 'cheese' and price 8.0 give '2*Pizza-cheese*8.0/', and without the extra
        // they give '2*Pizza*8.0/'. OrderCache.getTalabatListToString strips the trailing '/'.
        return (extra != null && !extra.isEmpty()) ?
                quantity + "*" + name + "-" + extra + "*" + price + "/" :
                quantity + "*" + name + "*" + price + "/" ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format; the Parcel constructor reads the same nine values
        // in the same order, so change both together.
        dest.writeInt(this.id_talabet);
        dest.writeInt(this.quantity);
        dest.writeString(this.extra);
        dest.writeString(this.name);
        dest.writeString(this.photo);
        dest.writeString(this.type);
        dest.writeDouble(this.price);
        dest.writeInt(this.edit);
        dest.writeString(this.description);
    }

    /**
     * CREATOR calls this, including when OrderCache reads its item list with Talabet.CREATOR. It
     * reads extra before name, matching writeToParcel.
     */
    public Talabet(Parcel in) {
        this.id_talabet = in.readInt();
        this.quantity = in.readInt();
        this.extra = in.readString();
        this.name = in.readString();
        this.photo = in.readString();
        this.type = in.readString();
        // The double read here is boxed, so an item read back always has a non-null price.
        this.price = in.readDouble();
        this.edit = in.readInt();
        this.description = in.readString();
    }

    public static final Creator<Talabet> CREATOR = new Creator<Talabet>() {
        @Override
        public Talabet createFromParcel(Parcel source) {
            return new Talabet(source);
        }

        @Override
        public Talabet[] newArray(int size) {
            return new Talabet[size];
        }
    };
}
