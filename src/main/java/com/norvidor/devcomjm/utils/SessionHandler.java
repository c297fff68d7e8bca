/*
 * Stores the logged-in customer and related timers in the private "CustomerSession" preferences
 * file. Login writes id, phone, password, name, status and a login timestamp whose presence means
 * logged in, and logout removes those along with the order timer. Separate calls keep the location
 * as raw double bits, server settings, and two expiry times, an order watch and a notification
 * wait, which isHavingOrder and isWaitingNotification compare with the current clock.
 */
package com.norvidor.devcomjm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.models.MyLocation;
import com.norvidor.devcomjm.data.models.Settings;

import java.util.Date;

import static com.norvidor.devcomjm.utils.AppConstants.KEY_FULL_NAME;
import static com.norvidor.devcomjm.utils.AppConstants.KEY_ID_CUSTOMER;
import static com.norvidor.devcomjm.utils.AppConstants.KEY_LATITUDE;
import static com.norvidor.devcomjm.utils.AppConstants.KEY_LONGITUDE;
import static com.norvidor.devcomjm.utils.AppConstants.KEY_PASSWORD;
import static com.norvidor.devcomjm.utils.AppConstants.KEY_PHONE_NUMBER;
import static com.norvidor.devcomjm.utils.AppConstants.KEY_STATUS;

public class SessionHandler {

    private static final String PREF_NAME = "CustomerSession";
    private static final String KEY_TYPE = "type";
    private static final String KEY_ID = "id";
    private static final String KEY_EXPIRES = "expires";
    private static final String KEY_ORDER = "orders";
    private static final String KEY_NOTIFICATION = "notification";

    private static final String KEY_EMPTY = "";
    private SharedPreferences mPreferences;
    /**
     * One editor is reused by every method, so a value put by one call is written by whichever
     * commit or apply runs next; commit writes synchronously, apply in the background.
     */
    private SharedPreferences.Editor mEditor;
    private Context mContext;

    public SessionHandler(Context context){
        mContext = context.getApplicationContext();
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    /**
     * Overwrites any previous session's values; commit returns after the write, so isLoggedIn is
     * true as soon as this method ends.
     */
    public void loginCustomer(int idCustomer, int phone_number, String password, String full_name, int status){
        mEditor.putInt(KEY_ID_CUSTOMER, idCustomer);//lel Customer Connecté
        mEditor.putInt(KEY_PHONE_NUMBER, phone_number);//chneya el Customer Connecté
        mEditor.putString(KEY_PASSWORD, password);//lel password Mte3o
        mEditor.putString(KEY_FULL_NAME, full_name);//chneya el Customer Connecté

        mEditor.putInt(KEY_STATUS, status);

        // Login time; a non-zero value marks the session as logged in
        Date date = new Date();
        long time = date.getTime();
        mEditor.putLong(KEY_EXPIRES, time);

        mEditor.commit();
    }

    public void updateCustomerLocation(double lat,double longi){
        // SharedPreferences has no double type, so each value is stored as its exact 64-bit
        // pattern and restored with longBitsToDouble; a missing key reads as 0 bits, which is 0.0.
        mEditor.putLong(KEY_LATITUDE,Double.doubleToRawLongBits(lat));
        mEditor.putLong(KEY_LONGITUDE,Double.doubleToRawLongBits(longi));
        mEditor.commit();
    }

    public boolean isLoggedIn(){
        // True whenever a nonzero login time is stored; it is never compared with the clock, so
        // the session lasts until logoutCustomer.
        return mPreferences.getLong(KEY_EXPIRES, 0) != 0;
    }

    public int customerStatus(){
        return mPreferences.getInt(KEY_STATUS, 0);
    }


    /**
     * Written with apply, so the values reach disk in the background.
     */
    public void setSettings(String path,String pusher_key){
        mEditor.putString("pusher_key", pusher_key);
        mEditor.putString("path", path);
        mEditor.apply();
    }

    public Settings getSettings(){
        Settings settings = new Settings();
        settings.setPath(mPreferences.getString("path", ""));
        settings.setPusher(mPreferences.getString("pusher_key",""));
        return settings;

    }

    public MyLocation getCustomerLocation(){
        return new MyLocation(Double.longBitsToDouble(mPreferences.getLong(KEY_LATITUDE,0)),
                Double.longBitsToDouble(mPreferences.getLong(KEY_LONGITUDE, 0)));
    }

    public Customer getCustomerDetails(){
        Customer customer = new Customer();
        customer.setIdCustomer(mPreferences.getInt(KEY_ID_CUSTOMER, 0));
        customer.setFullName(mPreferences.getString(KEY_FULL_NAME, KEY_EMPTY));
        customer.setPassword(mPreferences.getString(KEY_PASSWORD, KEY_EMPTY));
        customer.setPhoneNumber(mPreferences.getInt(KEY_PHONE_NUMBER, 0));
        customer.setStatus(mPreferences.getInt(KEY_STATUS, 0));
        customer.setLatitude(Double.longBitsToDouble(mPreferences.getLong(KEY_LATITUDE,0)));
        customer.setLongitude(Double.longBitsToDouble(mPreferences.getLong(KEY_LONGITUDE, 0)));
        // Missing timers read as 0 and become the epoch date rather than null.
        customer.setOrderExpiryDate(new Date(mPreferences.getLong(KEY_ORDER, 0)));
        customer.setSessionExpiryDate(new Date(mPreferences.getLong(KEY_EXPIRES, 0)));
        return customer;
    }

    /**
     * True only while the stored order time is still in the future; an absent timer (0) gives
     * false, and one set by setOrderExpireDate at time t stays true until t + 4,200,000 ms.
     */
    public boolean isHavingOrder(){
        Date date = new Date();
        long storedTime = mPreferences.getLong(KEY_ORDER, 0);
        if (storedTime == 0){
            return false;
        }
        Date storedDate = new Date(storedTime);
        return date.before(storedDate);
    }

    public boolean isWaitingNotification(){
        Date date = new Date();
        long storedTime = mPreferences.getLong(KEY_NOTIFICATION, 0);
        if (storedTime == 0){
            return false;
        }
        Date storedDate = new Date(storedTime);
        return date.before(storedDate);
    }

    public void setKeyNotification(){
        Date date = new Date();
        //This method returns the time in millis
        long timeMilli = date.getTime();
        // One hour is 3,600,000 ms, after which isWaitingNotification turns false by itself.
        long ageValue = 60 * 60 * 1000;
        Date saveDate = new Date(timeMilli + ageValue);
        mEditor.putLong(KEY_NOTIFICATION, saveDate.getTime());
        mEditor.commit();
    }

    public void clearWaitingNotification(){
        mEditor.remove(KEY_NOTIFICATION);
        mEditor.commit();
    }


    public void clearOrderExpireDate(){
        mEditor.remove(KEY_ORDER);
        mEditor.commit();
    }

    public void setOrderExpireDate(){
        Date date = new Date();
        //This method returns the time in millis
        long timeMilli = date.getTime();
        // The order watch lasts 70 minutes, unless the order ends before
        long ageValue = 70 * 60 * 1000;
        // 70 minutes is 4,200,000 ms added to the current time.
        Date saveDate = new Date(timeMilli + ageValue);
        mEditor.putLong(KEY_ORDER, saveDate.getTime());
        mEditor.commit();
    }

    /**
     * Removes the login fields and the order timer, which makes isLoggedIn and isHavingOrder
     * false; location, settings and the notification timer are kept.
     */
    public void logoutCustomer() {
        mEditor.remove(KEY_ID_CUSTOMER);
        mEditor.remove(KEY_FULL_NAME);
        mEditor.remove(KEY_PASSWORD);
        mEditor.remove(KEY_PHONE_NUMBER);
        mEditor.remove(KEY_STATUS);
        mEditor.remove(KEY_EXPIRES);
        mEditor.remove(KEY_ORDER);

        mEditor.commit();
    }

    public void updateCustomerPassword(String password) {
        mEditor.putString(KEY_PASSWORD, password);
        mEditor.commit();
    }

    public void updateCustomerStatus(int customerStatus) {
        mEditor.putInt(KEY_STATUS, customerStatus);
        mEditor.commit();
    }
}
