/*
 * Plain JUnit checks of OrderCache's sums and text forms on a fixed cart with two lines.
 */
package com.norvidor.devcomjm.data.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderCacheTest {

    private OrderCache cart() {
        // 2 Pizza at 5.0 with a cream sauce option, and 1 Soda at 3.5. The delivery fee is 2.0 and
        // the discount 1.0.
        OrderCache cart = new OrderCache(0, 5, 1, new ArrayList<>(Arrays.asList(
                new Talabet(4, 2, "Pizza", "Sauce:(Cream)", "", "", "", 5.0, 0),
                new Talabet(7, 1, "Soda", "", "", "", "", 3.5, 0))),
                2.0, "Pizzeria", 10, 0, 1.0, "RS10", "36.8/10.1", "36.9/10.2");
        return cart;
    }

    @Test
    public void sumsFollowTheLines() {
        OrderCache cart = cart();

        // Quantities add up to 2 + 1 = 3; items come to 2 × 5.0 + 3.5 = 13.5, and the total is
        // 13.5 + 2.0 − 1.0 = 14.5.
        assertEquals(3, cart.getQuantity());
        assertEquals(13.5, cart.getPriceCalculated(), 0);
        // items plus the delivery fee less the discount
        assertEquals(14.5, cart.getPrice(), 0);
    }

    @Test
    public void linesAsTextForTheOrderAndTheStats() {
        OrderCache cart = cart();

        // Each line is written as quantity*name, then its options after a hyphen, then *unit
        // price, and the lines are joined by "/". The stats form is id/quantity, joined by commas.
        assertEquals("2*Pizza-Sauce:(Cream)*5.0/1*Soda*3.5", cart.getTalabatListToString());
        assertEquals("4/2,7/1", cart.getStat());
    }
}
