/*
 * Tests three AppConstants helpers: parsing an order's menus string into Talabet lines, the
 * delivery fee's distance bands, and reading a "latitude/longitude" text into a MyLocation.
 */
package com.norvidor.devcomjm.utils;

import static org.junit.Assert.assertEquals;

import com.norvidor.devcomjm.data.models.MyLocation;
import com.norvidor.devcomjm.data.models.Talabet;

import org.junit.Test;

import java.util.List;

public class AppConstantsTest {

    @Test
    public void convertMenusToListReadsQuantityNameExtrasAndPrice() {
        // Two lines split by "/", each quantity*name*price; the first carries its extras after "-"
        // in the name part, the second has none and so must give an empty extra rather than null.
        List<Talabet> lines = AppConstants.convertMenusToList("2*Margherita-Sauce:(Harissa,Cream)*11/1*Water*0.8");

        assertEquals(2, lines.size());
        assertEquals(2, lines.get(0).getQuantity());
        assertEquals("Margherita", lines.get(0).getName());
        assertEquals("Sauce:(Harissa,Cream)", lines.get(0).getExtra());
        assertEquals(11.0, lines.get(0).getPrice(), 0);
        assertEquals(1, lines.get(1).getQuantity());
        assertEquals("Water", lines.get(1).getName());
        assertEquals("", lines.get(1).getExtra());
        assertEquals(0.8, lines.get(1).getPrice(), 0);
    }

    @Test
    public void deliveryFeeFollowsTheDistanceBands() {
        double lat = 36.8065, lon = 10.1815;
        // the same place: no distance, no fee
        assertEquals(0, AppConstants.calculateDeliveryFee(lat, lon, lat, lon), 0);
        // about 0.7 km (1.6 with the added 0.9): the minimum fee
        assertEquals(3.5, AppConstants.calculateDeliveryFee(36.8100, 10.1750, lat, lon), 0);
        // about 5.8 km (6.7): 3 whole km past the first 3, at 0.5 each
        assertEquals(5.0, AppConstants.calculateDeliveryFee(36.8380, 10.2330, lat, lon), 0);
        // about 13.6 km: out of range
        assertEquals(0, AppConstants.calculateDeliveryFee(36.8528, 10.3233, lat, lon), 0);
    }

    @Test
    public void myLocationFromStringIsLatitudeSlashLongitude() {
        // Latitude comes before the slash and longitude after it; the values are compared exactly,
        // with a delta of 0.
        MyLocation location = AppConstants.getMyLocationFromString("36.81/10.175");

        assertEquals(36.81, location.getLatitude(), 0);
        assertEquals(10.175, location.getLongitude(), 0);
    }
}
