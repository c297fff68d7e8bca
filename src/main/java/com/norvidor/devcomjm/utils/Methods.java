/*
 * Saves, loads and clears two JSON snapshots in private SharedPreferences files, a placed order
 * under "Ordered" and the cart under "Cart", each serialised with Gson and kept as the only entry
 * of its file.
 */
package com.norvidor.devcomjm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.data.models.OrderCache;
import com.google.gson.Gson;

public class Methods {

    private Context mContext;
    private static final String PREF_ORDERED = "Ordered";
    private static final String PREF_CART = "Cart";
    private static final String PREF_REGION = "Region";
    private static final String PREF_SETTINGS = "Settings";

    public Methods(Context context) {
        // Keeps the application context, so an Activity passed in is not retained.
        mContext = context.getApplicationContext();
    }


    public void saveOrderSharedPreferences(final Order order) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_ORDERED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clearing first leaves exactly one entry in the file; apply writes to disk in the
        // background.
        editor.clear();
        editor.putString("success", new Gson().toJson(order));
        editor.apply();
    }



    public OrderCache loadOrderSharedPreferences() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_ORDERED, Context.MODE_PRIVATE);
        // The JSON was written from an Order but is read as an OrderCache, so Gson fills only
        // fields whose names match; with nothing saved, the empty default makes fromJson return
        // null.
        return new Gson().fromJson(sharedPreferences.getString("success", ""), OrderCache.class);
    }

    public void clearOrderSharedPreferences() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_ORDERED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }


    public void clearCartSharedPreferences() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_CART, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public void saveCartSharedPreferences(final OrderCache order) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_CART, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString("myJson", new Gson().toJson(order));
        editor.apply();
    }


    public OrderCache loadCartSharedPreferences() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREF_CART, Context.MODE_PRIVATE);
        // Returns null when no cart has been saved, because Gson treats the empty default string
        // as no value.
        return new Gson().fromJson(sharedPreferences.getString("myJson", ""), OrderCache.class);
    }


}
