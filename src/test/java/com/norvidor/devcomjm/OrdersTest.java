/*
 * Robolectric tests of the orders tab. Logged out, the tab shows a login prompt. After logging in
 * through that prompt and placing an order for two Neptune with code RS10, it lists one row, and
 * the details screen shows the line and the totals. The second test opens the tab offline and
 * expects the loading indicator hidden.
 */
package com.norvidor.devcomjm;

import static com.norvidor.devcomjm.AppDriver.click;
import static com.norvidor.devcomjm.MenuTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fixed screen size keeps the layouts and isShown checks independent of the default device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class OrdersTest {

    @Test
    public void myOrdersAndAnOrdersDetailsOnceLoggedIn() throws Exception {
        AppDriver.startStandIns();
        AppDriver.registerVerified(40000021, "secret5", "Amel");
        MainActivity activity = AppDriver.launch();
        click(activity, R.id.nav_orders);
        AppDriver.waitFor("the login prompt", () -> AppDriver.view(activity, R.id.login_order).isShown());
        assertEquals(activity.getString(R.string.login_to_see), texts(activity, R.id.displayed_text_order));
        click(activity, R.id.login_order);
        AppDriver.waitForScreen(activity, R.id.nav_login);
        AppDriver.logIn(activity, "40000021", "secret5", R.string.logged_in);
        // Logging in starts a fresh MainActivity, and the rest of the test works in that one.
        MainActivity customer = CheckoutTest.relaunch(activity);

        // two Neptune at 11 DT, a tenth off with RS10
        openRestaurant(customer, "Pizzeria Bab Bhar");
        // Opens the first row's item, then its plus button raises the quantity by one.
        tap(row(customer, 0, 1));
        tap(row(customer, 0, 1).findViewById(R.id.menus_plus));
        toCart(customer);
        CartTest.apply(customer, "RS10");
        CheckoutTest.order(customer);
        AppDriver.waitForToast(customer, R.string.order_placed);

        click(customer, R.id.nav_orders);
        RecyclerView orders = AppDriver.view(customer, R.id.orders_recycler);
        AppDriver.waitFor("the order", () -> orders.getAdapter().getItemCount() == 1);
        View row = rowAt(orders, 0);
        // The state shows as the verified string; the date must read as year-month-day
        // hours:minutes.
        assertTrue(texts(row, R.id.order_rest_name, R.id.order_etat, R.id.order_date)
                .matches("Pizzeria Bab Bhar " + customer.getString(R.string.verified) + " \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        tap(row);
        AppDriver.waitForScreen(customer, R.id.nav_order_details);
        // Name, quantity and unit price: 2 Neptune at 11 each.
        assertEquals("Neptune 2 11", texts(rowAt(AppDriver.view(customer, R.id.d_order_recycler), 0),
                R.id.checkout_menu_name, R.id.checkout_quantity, R.id.checkou_menu_price));
        // The subtotal is 22 and RS10 takes a tenth, 2.2. The details screen shows the discount as
        // its own field after the subtotal, so "2.2" is inserted after the first field of the
        // cart's totals.
        assertEquals(CartTest.totals(22, 2.2).replaceFirst(" ", " 2.2 ") + " DT", texts(customer,
                R.id.d_order_subtotal, R.id.d_order_discount, R.id.d_order_delivery_fee, R.id.d_order_amount));
        // The discount row shows only because the discount is not zero.
        assertTrue(AppDriver.view(customer, R.id.lin_discount).isShown());
    }

    @Test
    public void ordersThatCanNotBeFetchedStopTheLoading() throws Exception {
        MainActivity activity = AppDriver.launch();
        // The fetch fails inside the offline block, and the spinner must still be hidden
        // afterwards.
        AppDriver.offline(() -> click(activity, R.id.nav_orders));
        assertFalse(AppDriver.view(activity, R.id.progress_orders).isShown());
    }
}
