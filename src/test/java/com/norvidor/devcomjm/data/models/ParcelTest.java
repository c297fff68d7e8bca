/*
 * Checks that four models come back from an Android Parcel with the values that went in, run under
 * Robolectric so Parcel works on the JVM. Each test builds a value, from JSON through Gson for
 * Rest and Order or by constructor for Talabet and OrderCache, sends it through throughParcel and
 * compares the copy's getters with the inputs. A field that writeToParcel and the creator handle
 * in a different order or type shows up here as a wrong value.
 */
package com.norvidor.devcomjm.data.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Round trip used by every test: write with flags 0, rewind, then rebuild the object with the
     * given creator.
     */
    private static <T> T throughParcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without the rewind the creator would
        // start reading past it.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Recycled only after createFromParcel has read everything it needs from the parcel.
        parcel.recycle();
        return copy;
    }

    @Test
    public void restSurvivesAParcel() {
        Rest rest = new Gson().fromJson("{\"id_restaurant\":3,\"name\":\"Grill\",\"photo\":\"r3.jpg\","
                + "\"kitchen\":\"Grill\",\"info\":\"open\",\"distance\":5.77,\"latitude\":36.838,"
                + "\"longitude\":10.233,\"delivery_fee\":5.0,\"percentage\":12}", Rest.class);

        Rest copy = throughParcel(rest, Rest.CREATOR);

        assertEquals(3, copy.getIdRestaurant());
        assertEquals("Grill", copy.getName());
        assertEquals("r3.jpg", copy.getPhoto());
        assertEquals("Grill", copy.getKitchen());
        assertEquals("open", copy.getInfo());
        // A delta of 0 asks for the very same double, so 5.77 must not come back rounded or read
        // back as a float.
        assertEquals(5.77, copy.getDistance(), 0);
        assertEquals(36.838, copy.getLatitude(), 0);
        assertEquals(10.233, copy.getLongitude(), 0);
        assertEquals(5.0, copy.getDelivery_fee(), 0);
        assertEquals(12, copy.getPercentage().intValue());
    }

    @Test
    public void orderSurvivesAParcel() {
        Order order = new Gson().fromJson("{\"id_order\":9,\"name\":\"Grill\",\"photo\":\"r3.jpg\","
                + "\"status\":2,\"created_at\":\"2026-12-16 20:15:00\",\"menus\":\"1*Fries*3.0\","
                + "\"total_price\":7.5,\"sub_total_price\":3.0,\"delivery_fee\":5.0,\"discount\":0.5}", Order.class);

        Order copy = throughParcel(order, Order.CREATOR);

        assertEquals(9, copy.getIdOrder());
        assertEquals("Grill", copy.getName());
        assertEquals("r3.jpg", copy.getPhoto());
        assertEquals(2, copy.getStatus());
        assertEquals("2026-12-16 20:15:00", copy.getCreatedAt());
        assertEquals("1*Fries*3.0", copy.getMenus());
        assertEquals(7.5, copy.getTotalPrice(), 0);
        assertEquals(3.0, copy.getSubTotalPrice(), 0);
        assertEquals(5.0, copy.getDeliveryFee(), 0);
        assertEquals(0.5, copy.getDiscount(), 0);
    }

    @Test
    public void talabetSurvivesAParcel() {
        Talabet line = new Talabet(101, 2, "Margherita", "Sauce:(Harissa)", "m101.jpg", "Tomato", "pizza", 10.0, 1);

        Talabet copy = throughParcel(line, Talabet.CREATOR);

        assertEquals(101, copy.getId_talabet());
        assertEquals(2, copy.getQuantity());
        assertEquals("Margherita", copy.getName());
        assertEquals("Sauce:(Harissa)", copy.getExtra());
        assertEquals("m101.jpg", copy.getPhoto());
        assertEquals("Tomato", copy.getDescription());
        assertEquals("pizza", copy.getType());
        assertEquals(10.0, copy.getPrice(), 0);
        assertEquals(1, copy.getEdit());
    }

    @Test
    public void orderCacheKeepsItsInstructionThroughAParcel() {
        List<Talabet> lines = new ArrayList<>();
        lines.add(new Talabet(101, 2, "Margherita", "", "m101.jpg", "", "", 9.5, 0));
        OrderCache cart = new OrderCache(0, 7, 1, lines, 3.5, "36.8/10.18", "36.81/10.175", null,
                "No onions", "Pizzeria Bab Bhar", "r1.jpg", 0, 0);
        // The coupon goes in through its setter, so its trip through the parcel is checked apart
        // from the constructor arguments.
        cart.setCoupon("RS10");

        OrderCache copy = throughParcel(cart, OrderCache.CREATOR);

        assertEquals("No onions", copy.getInstruction());
        assertEquals("RS10", copy.getCoupon());
        // The nested Talabet list has to survive too; only the first line's name is compared.
        assertEquals("Margherita", copy.getTalabetList().get(0).getName());
    }
}
