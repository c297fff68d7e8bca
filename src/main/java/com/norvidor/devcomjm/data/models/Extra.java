/*
 * One group of options for a menu as the server sends it: its name, the min and max counts, an
 * is_required flag sent as an int, and the Subextra choices inside it. Absent keys leave 0 or
 * null.
 */
package com.norvidor.devcomjm.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Extra {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("min")
    @Expose
    private int min;
    @SerializedName("max")
    @Expose
    private int max;
    @SerializedName("is_required")
    @Expose
    private int isRequired;
    @SerializedName("subextra")
    @Expose
    private List<Subextra> subextra;

    public String getName() {
        return name;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public List<Subextra> getSubextra() {
        return subextra;
    }
}
