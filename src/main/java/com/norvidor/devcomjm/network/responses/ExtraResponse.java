/*
 * Wraps the list found under the "extra" key of the answer, one Extra per element; it is null when
 * the key is absent.
 */
package com.norvidor.devcomjm.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvidor.devcomjm.data.models.Extra;

import java.util.List;

public class ExtraResponse {
    @SerializedName("extra")
    @Expose
    private List<Extra> extra;

    public List<Extra> getExtra() {
        return extra;
    }
}
