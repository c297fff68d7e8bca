package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CouponTest {

    /** Types the code, applies it and waits for the answer: the coupon dialog, or a toast. */
    static void apply(MainActivity activity, String code) {
        Object dialog = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        AppDriver.type(activity, R.id.ch_coupon, code);
        AppDriver.click(activity, R.id.ch_btn_coupon);
        AppDriver.waitFor("the coupon's answer", () -> ShadowDialog.getLatestDialog() != dialog
                || ShadowToast.getTextOfLatestToast() != null);
        if (ShadowDialog.getLatestDialog() != dialog)
            MenuTest.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void couponsOffTheDeliveryFeeOrTheItemsUnknownCodeAndCancel() throws Exception {
        MainActivity activity = MenuTest.launch();
        MenuTest.openRestaurant(activity, "Pizzeria Bab Bhar");
        MenuTest.tap(MenuTest.row(activity, 0, 1));
        MenuTest.tap(MenuTest.row(activity, 0, 1).findViewById(R.id.menus_plus));
        AppDriver.click(activity, R.id.rel_cart);
        AppDriver.waitForScreen(activity, R.id.nav_cart);
        double fee = CartTest.fee();
        View discountRow = AppDriver.view(activity, R.id.relative_discount);

        apply(activity, "XY20");
        assertEquals(activity.getString(R.string.check_coupon), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, discountRow.getVisibility());
        assertEquals(CartTest.totals(22, fee, 0), CartTest.totals(activity));

        // DV50: half the delivery fee
        apply(activity, "DV50");
        assertEquals(View.VISIBLE, discountRow.getVisibility());
        assertEquals(CartTest.totals(22, fee, fee / 2), CartTest.totals(activity));
        assertEquals(View.VISIBLE, AppDriver.view(activity, R.id.ch_btn_cancel).getVisibility());

        AppDriver.click(activity, R.id.ch_btn_cancel);
        assertEquals(View.GONE, discountRow.getVisibility());
        assertEquals(CartTest.totals(22, fee, 0), CartTest.totals(activity));

        // RS10: a tenth of the items
        apply(activity, "RS10");
        assertEquals("2.2", MenuTest.text(activity, R.id.panier_discount));
        assertEquals(CartTest.totals(22, fee, 2.2), CartTest.totals(activity));
    }
}
