/*
 * Holds a quantity and the two flags exist and newRest. They are set together through the
 * three-argument constructor or one at a time through setters, and the class has no logic of its
 * own.
 */
package com.norvidor.devcomjm.data.models;

public class CheckList {
    private int quantity ;
    private boolean exist, newRest;

    public CheckList() {
    }

    public CheckList(int quantity, boolean exist, boolean newRest) {
        this.quantity = quantity;
        this.exist = exist;
        this.newRest = newRest;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public boolean isNewRest() {
        return newRest;
    }

    public void setNewRest(boolean newRest) {
        this.newRest = newRest;
    }
}
