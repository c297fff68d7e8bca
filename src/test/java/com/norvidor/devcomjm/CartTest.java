/*
 * Robolectric tests of the cart screen at a fixed 360 by 740 dp size. Items are added from a
 * restaurant's menu through MenuTest's helpers, and then the cart is opened. Line texts and the
 * subtotal, fee and total labels are compared with strings that totals(double, double) builds in
 * the same AppConstants.ft format. FEE must equal what the app computes for that restaurant, night
 * surcharge included, or every totals comparison fails. CheckoutTest also calls openCart and
 * apply.
 */
package com.norvidor.devcomjm;

import static com.norvidor.devcomjm.MenuTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.data.repositories.RestRepository;
import com.norvidor.devcomjm.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CartTest {

    /** Restaurant 1's delivery fee: 0.7 km away, one more at night. */
    static final double FEE = 3.5 + (RestRepository.isNowInInterval("18:00", "06:00") ? 1 : 0);

    /** Opens the cart from the cart icon of the home screen. */
    static void openCart(MainActivity activity) {
        // The cart icon is looked for only once the home screen shows, and it may be absent or
        // hidden until then, so the wait checks both.
        AppDriver.waitForScreen(activity, R.id.nav_home);
        AppDriver.waitFor("the cart icon", () -> activity.findViewById(R.id.cart_badge) != null
                && activity.findViewById(R.id.cart_badge).isShown());
        AppDriver.click(activity, R.id.cart_badge);
        AppDriver.waitForScreen(activity, R.id.nav_cart);
    }

    /** The subtotal, delivery fee and total shown, and those expected. */
    static String totals(MainActivity activity) {
        return texts(activity, R.id.panier_price, R.id.panier_del_fee, R.id.panier_total);
    }

    /**
     * Builds the expected labels for a subtotal and a discount taken off the total. For example,
     * by day totals(24.5, 0) gives 24.5, 3.5 and 28, each formatted.
     */
    static String totals(double subtotal, double discount) {
        return AppConstants.ft.format(subtotal) + " " + AppConstants.ft.format(FEE) + " "
                + AppConstants.ft.format(subtotal + FEE - discount);
    }

    /** Types the code, applies it and waits for the answer: the coupon dialog (closed here), or a toast. */
    static void apply(MainActivity activity, String code) {
        // The dialog shown before is kept so that a new one can be told apart, and toasts are
        // reset so that only this code's toast counts.
        Dialog shown = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        AppDriver.type(activity, R.id.ch_coupon, code);
        AppDriver.click(activity, R.id.ch_btn_coupon);
        AppDriver.waitFor("the coupon", () -> ShadowDialog.getLatestDialog() != shown || ShadowToast.shownToastCount() > 0);
        // Only a newly shown dialog is answered. When a toast came instead, there is nothing to
        // close.
        if (ShadowDialog.getLatestDialog() != shown) answer(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void cartLinesWithTheirQuantitiesRemovalAndTotals() throws Exception {
        MainActivity activity = AppDriver.launch();
        openRestaurant(activity, "Pizzeria Bab Bhar");
        // Adds two of the second item on the first tab, then one of the first item on the second
        // tab. As the lines below show, 2 × 11 + 2.5 gives the 24.5 subtotal.
        tap(row(activity, 0, 1));
        tap(row(activity, 0, 1).findViewById(R.id.menus_plus));
        tap(row(activity, 1, 0));
        activity.onBackPressed();
        openCart(activity);
        RecyclerView lines = AppDriver.view(activity, R.id.cart_recycler);
        int[] line = {R.id.row_menu_panier_name, R.id.row_menu_panier_quantity, R.id.row_menu_panier_price};
        assertEquals("Neptune 2 22", texts(rowAt(lines, 0), line));
        assertEquals("Citronnade 1 2.5", texts(rowAt(lines, 1), line));
        assertEquals(totals(24.5, 0), totals(activity));

        // One more of the 2.5 item: 24.5 + 2.5 = 27.
        tap(rowAt(lines, 1).findViewById(R.id.row_menu_paniers_plus));
        assertEquals("Citronnade 2 5", texts(rowAt(lines, 1), line));
        assertEquals(totals(27, 0), totals(activity));
        // One fewer of the 11 item: 27 − 11 = 16. Removing the other line after that leaves 11.
        tap(rowAt(lines, 0).findViewById(R.id.row_menu_paniers_moins));
        assertEquals("Neptune 1 11", texts(rowAt(lines, 0), line));
        assertEquals(totals(16, 0), totals(activity));
        tap(rowAt(lines, 1).findViewById(R.id.row_menu_remove));
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals(totals(11, 0), totals(activity));

        // Taking off the last unit deletes the line rather than keeping it at zero. An empty cart
        // shows 0 and disables checkout.
        tap(rowAt(lines, 0).findViewById(R.id.row_menu_paniers_moins));
        assertEquals(0, lines.getAdapter().getItemCount());
        assertEquals("0", texts(activity, R.id.panier_price));
        assertFalse(AppDriver.view(activity, R.id.checkoutBtn).isEnabled());
    }

    @Test
    public void couponsOffTheDeliveryFeeOrTheItemsUnknownCodeAndCancel() throws Exception {
        MainActivity activity = AppDriver.launch();
        openRestaurant(activity, "Pizzeria Bab Bhar");
        tap(row(activity, 0, 1));
        tap(row(activity, 0, 1).findViewById(R.id.menus_plus));
        toCart(activity);
        View discount = AppDriver.view(activity, R.id.relative_discount);

        // An unknown code gives the check_coupon toast and leaves the totals unchanged.
        apply(activity, "XY20");
        assertEquals(activity.getString(R.string.check_coupon), ShadowToast.getTextOfLatestToast());
        // This code is expected to take half the delivery fee off. Cancel then hides the discount
        // row and restores the full total.
        apply(activity, "DV50");
        assertEquals(View.VISIBLE, discount.getVisibility());
        assertEquals(totals(22, FEE / 2), totals(activity));
        AppDriver.click(activity, R.id.ch_btn_cancel);
        assertEquals(View.GONE, discount.getVisibility());
        assertEquals(totals(22, 0), totals(activity));
        // This code is expected to take 2.2 off the 22 subtotal and show that amount in the
        // discount label.
        apply(activity, "RS10");
        assertEquals("2.2", texts(activity, R.id.panier_discount));
        assertEquals(totals(22, 2.2), totals(activity));
    }

    @Test
    public void noCartNoCheckout() throws Exception {
        MainActivity activity = AppDriver.launch();
        // Reaching the cart by navigation with nothing added still leaves checkout disabled.
        AppDriver.nav(activity).navigate(R.id.nav_cart);
        AppDriver.waitForScreen(activity, R.id.nav_cart);
        assertFalse(AppDriver.view(activity, R.id.checkoutBtn).isEnabled());
    }
}
