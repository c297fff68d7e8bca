package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.data.repositories.RestRepository;
import com.norvidor.devcomjm.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CartTest {

    /** Restaurant 1's delivery fee: 0.7 km away, one more at night. */
    static double fee() {
        return 3.5 + (RestRepository.isNowInInterval("18:00", "06:00") ? 1 : 0);
    }

    /** Opens the cart from the cart icon of the home screen. */
    static void openCart(MainActivity activity) {
        AppDriver.waitForScreen(activity, R.id.nav_home);
        AppDriver.waitFor("the cart icon", () -> activity.findViewById(R.id.cart_badge) != null
                && activity.findViewById(R.id.cart_badge).isShown());
        AppDriver.click(activity, R.id.cart_badge);
        AppDriver.waitForScreen(activity, R.id.nav_cart);
    }

    /** The cart line at that position: its name, quantity and price. */
    private static String line(MainActivity activity, int position) {
        View row = MenuTest.rowAt(AppDriver.view(activity, R.id.cart_recycler), position);
        return ((TextView) row.findViewById(R.id.row_menu_panier_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.row_menu_panier_quantity)).getText() + " "
                + ((TextView) row.findViewById(R.id.row_menu_panier_price)).getText();
    }

    private static void tapLine(MainActivity activity, int position, int control) {
        MenuTest.tap(MenuTest.rowAt(AppDriver.view(activity, R.id.cart_recycler), position).findViewById(control));
    }

    /** The subtotal, the delivery fee and the total the cart shows. */
    static String totals(MainActivity activity) {
        return MenuTest.text(activity, R.id.panier_price) + " " + MenuTest.text(activity, R.id.panier_del_fee)
                + " " + MenuTest.text(activity, R.id.panier_total);
    }

    static String totals(double subtotal, double fee, double discount) {
        return AppConstants.ft.format(subtotal) + " " + AppConstants.ft.format(fee) + " "
                + AppConstants.ft.format(subtotal + fee - discount);
    }

    @Test
    public void cartLinesWithTheirQuantitiesRemovalAndTotals() throws Exception {
        MainActivity activity = MenuTest.launch();
        MenuTest.openRestaurant(activity, "Pizzeria Bab Bhar");
        MenuTest.tap(MenuTest.row(activity, 0, 1));
        MenuTest.tap(MenuTest.row(activity, 0, 1).findViewById(R.id.menus_plus));
        MenuTest.tap(MenuTest.row(activity, 1, 0));
        activity.onBackPressed();
        openCart(activity);
        RecyclerView lines = AppDriver.view(activity, R.id.cart_recycler);
        double fee = fee();
        assertEquals("Neptune 2 22", line(activity, 0));
        assertEquals("Citronnade 1 2.5", line(activity, 1));
        assertEquals(totals(24.5, fee, 0), totals(activity));

        tapLine(activity, 1, R.id.row_menu_paniers_plus);
        assertEquals("Citronnade 2 5", line(activity, 1));
        assertEquals(totals(27, fee, 0), totals(activity));
        tapLine(activity, 0, R.id.row_menu_paniers_moins);
        assertEquals("Neptune 1 11", line(activity, 0));
        assertEquals(totals(16, fee, 0), totals(activity));
        tapLine(activity, 1, R.id.row_menu_remove);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals(totals(11, fee, 0), totals(activity));
        assertTrue(AppDriver.view(activity, R.id.checkoutBtn).isEnabled());

        tapLine(activity, 0, R.id.row_menu_paniers_moins);
        assertEquals(0, lines.getAdapter().getItemCount());
        assertEquals("0", MenuTest.text(activity, R.id.panier_price));
        assertFalse(AppDriver.view(activity, R.id.checkoutBtn).isEnabled());
    }
}
