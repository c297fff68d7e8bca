/*
 * Holds shared request keys, numeric codes and formatting constants, plus static helpers: sizing a
 * ListView to its rows, parsing a menu string into Talabet items and a "lat/lon" string into a
 * MyLocation, copying a cached order into an Order, computing distance and the delivery fee built
 * on it, toggling a loading indicator, MD5 hashing and phone number checks. Apart from the shared
 * ft formatter the helpers keep no state.
 */
package com.norvidor.devcomjm.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norvidor.devcomjm.data.models.MyLocation;
import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.data.models.OrderCache;
import com.norvidor.devcomjm.data.models.Talabet;
import com.wang.avi.AVLoadingIndicatorView;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class AppConstants {
    public static final String KEY_STATUS = "status";
    public static final int CONNECTION_TIMEOUT = 10;
    public static final int READ_TIMEOUT = 2;
    public static final int WRITE_TIMEOUT = 2;
    public static final String BASE_URL = "https://api.example/webservice/";
    /**
     * Starts with a space so it can be appended right after a formatted amount, giving "12.5 DT".
     */
    public static final String KEY_CURRENCY = " DT";
    public static final String KEY_DATA = "data";
    public static final long SPLASH_TIMER = 3000;

    public static final String KEY_FULL_NAME = "full_name";
    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ID_CUSTOMER = "id_customer";
    public static final int NOTIFICATION = 11;
    public static final int COMING_FROM_ORDERS_FRAGMENT = 22;
    public static final int CACHE = 22;
    public static final int COMING_FROM_FORGOT_FRAGMENT = 44;

    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_NUMERO = "numero";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_OLD_PASSWORD = "old_password";
    public static final String KEY_DESCRIPTION = "desc";

    public static final int COMING_FROM_NOTIFICATION = 911;
    /**
     * Prints at most two decimals and drops trailing zeros: 4.0 gives "4", 3.50 gives "3.5", 2.456
     * gives "2.46".
     */
    public static NumberFormat ft = new DecimalFormat("0.##");

    /**
     * Sets the list's layout height to the sum of its measured rows, dividers and vertical
     * padding, and returns false without changing anything when no adapter is set; three 100 px
     * rows, 2 px dividers and 8 px padding give 300 + 4 + 8 = 312 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // Each row is measured with its width capped at 500 dp in pixels (1000 px at
                // density 2) and an unconstrained height, so wrapped text reports its full height.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Each "/"-separated entry must split on "*" into at least three parts: an id read by
     * Integer.decode, a name, and a price parsed as a double; a missing part throws
     * ArrayIndexOutOfBoundsException and a malformed number NumberFormatException.
     */
    public static List<Talabet> convertMenusToList(String menuString) {

        //2625*Mlewi aghiwra-5/2626*ahamme pomme-1.5/2659*plat-10
        List<Talabet> talabetList = new ArrayList<>();
        String[] menus = menuString.split("/");

        for (String menu : menus) {

            String[] pieces = menu.split("\\*");
            int pos = pieces[1].indexOf("-");
            boolean containsDash = (pos >= 0);

            // The name part is split at its first dash: "7*Pizza-Large*12.5" gives id 7, "Pizza",
            // "Large" and 12.5; without a dash the whole part is kept and the second string is
            // empty.
            if (containsDash) {// we have a -

                talabetList.add(new Talabet(0, Integer.decode(pieces[0]),
                        pieces[1].substring(0, pos), pieces[1].substring(++pos), "",
                        "", "", Double.valueOf(pieces[2]), 0));

            } else {// no -
                talabetList.add(new Talabet(0, Integer.decode(pieces[0]),
                        pieces[1], "", "", "", "", Double.valueOf(pieces[2]), 0));

            }

        }
        return talabetList;

    }


    public static Order convertOrderFromCache(OrderCache orderCache) {
        // Copies the cached order field by field; the percentage is cast to int, which drops any
        // fractional part.
        return new Order(orderCache.getId_customer(), orderCache.getId_restaurant(),
                orderCache.getTalabatListToString(), orderCache.getPrice(),
                orderCache.getDelivery_fee(), orderCache.getInstruction(),
                orderCache.getDeliver_to(), (int) orderCache.getPercentage(),
                orderCache.getPriceCalculated(), orderCache.getDiscount(), orderCache.getCoupon(), orderCache.getDeliver_from());
    }


    /**
     * Spherical law of cosines: the central angle in degrees times 60 * 1.1515 gives statute
     * miles, then "K" converts to kilometres and "N" to nautical miles; any other unit leaves
     * miles.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // Identical points return exactly 0 here, while 0.9 is added to every other result at the
        // end, so two distinct points give at least 0.9.
        if ((lat1 == lat2) && (lon1 == lon2)) {
            return 0;
        }
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
        dist = Math.acos(dist);
        dist = Math.toDegrees(dist);
        dist = dist * 60 * 1.1515;
        if (unit.equals("K")) {
            dist = dist * 1.609344;
        } else if (unit.equals("N")) {
            dist = dist * 0.8684;
        }
        return dist + 0.900d;
    }


    public static void startAnim(AVLoadingIndicatorView avi) {
        avi.setVisibility(View.VISIBLE);
        avi.show();
    }

    public static void stopAnim(AVLoadingIndicatorView avi) {
        avi.hide();
        avi.setVisibility(View.GONE);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of s, or an empty string if
     * anything throws, including a null s.
     */
    public static String getMD5(final String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking turns a negative byte such as -1 into 255, and single-digit values get a
                // leading zero so 0x0a prints "0a", keeping two characters per byte.
                int h = aMessageDigest & 0xFF;

                if (Integer.toHexString(h).length() == 1)
                    hexString.append("0").append(Integer.toHexString(h));
                else
                    hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (Exception e) {
            return "";
        }
    }


    // The web service takes a phone number as an int: decimal digits that fit one.
    public static boolean isPhoneNumber(String number) {
        // Accepts 1 to 10 digits whose value is at most 2147483647: "2147483647" passes,
        // "2147483648" fails, and leading zeros are allowed.
        return number.matches("\\d{1,10}") && Long.parseLong(number) <= Integer.MAX_VALUE;
    }

    /**
     * Fee from the kilometre distance: 0 at 0 km, a flat 3.5 up to 3 km, then 3.5 plus 0.5 per
     * whole km beyond 3 up to 10 km, and 0 beyond 10 km; 7.8 km gives (int) 4.8 = 4, so 3.5 + 4 *
     * 0.5 = 5.5.
     */
    public static double calculateDeliveryFee(final double lat1, final double lon1,
                                              final double lat2, final double lon2) {

        double minimumFee = 3.5;
        double litePrice = minimumFee;
        double price_per_km = 0.5;

        double delivery_fee = 0;
        double distance = AppConstants.distance(lat1, lon1, lat2, lon2, "K");
        // Only identical points reach this branch, since distance adds 0.9 to any other pair; a
        // NaN distance fails every test and lands in the last branch, also 0.
        if (distance <= 0) {
            delivery_fee = 0;
        } else if (distance > 0 && distance <= 3) {
            delivery_fee = litePrice;
        } else if (distance > 3 && distance <= 10) {
            int newDistance = (int) (distance - 3);
            delivery_fee = litePrice + newDistance * price_per_km;

        } else {
            // out of range
            delivery_fee = 0;
        }

        return delivery_fee;
    }

    /**
     * Expects "latitude/longitude", such as "36.8/10.2"; a string without "/" throws
     * ArrayIndexOutOfBoundsException.
     */
    public static MyLocation getMyLocationFromString(final String loc){
        String[] delivery = loc.split("/");
        return new MyLocation(Double.valueOf(delivery[0]),Double.valueOf(delivery[1]));
    }
}
