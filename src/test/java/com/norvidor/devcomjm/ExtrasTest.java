package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ExtrasTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps that option of that group in the bottom sheet. */
    private static void choose(Dialog sheet, int group, int option) {
        ListView options = MenuTest.rowAt(sheet.findViewById(R.id.bottom_extra_recycler), group)
                .findViewById(R.id.lv_extra_items);
        options.performItemClick(null, option, option);
        AppDriver.idle();
    }

    /** Opens the Margherita (9.5 DT) sheet and picks Tomato, Harissa (+0.5) and Mozzarella (+1.5), two of it. */
    private static Dialog chooseMargherita(MainActivity activity) {
        MenuTest.tap(MenuTest.row(activity, 0, 0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView groups = sheet.findViewById(R.id.bottom_extra_recycler);
        Button add = sheet.findViewById(R.id.bottom_menu_add);
        AppDriver.waitFor("the extras", () -> groups.getAdapter().getItemCount() == 2 && !add.isEnabled());
        choose(sheet, 0, 0);
        choose(sheet, 0, 1);
        choose(sheet, 1, 0);
        MenuTest.tap(sheet.findViewById(R.id.bottom_menu_plus));
        return sheet;
    }

    @Test
    public void extrasWithinTheirGroupsRangesAndTheQuantityGoIntoTheCart() throws Exception {
        MainActivity activity = MenuTest.launch();
        MenuTest.openRestaurant(activity, "Pizzeria Bab Bhar");
        MenuTest.tap(MenuTest.row(activity, 0, 0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView groups = sheet.findViewById(R.id.bottom_extra_recycler);
        AppDriver.waitFor("the extras", () -> groups.getAdapter().getItemCount() == 2);
        assertEquals("Sauce", text(MenuTest.rowAt(groups, 0), R.id.title_extra_req));
        assertEquals(View.VISIBLE, MenuTest.rowAt(groups, 0).findViewById(R.id.extra_is_req).getVisibility());
        assertEquals("Topping", text(MenuTest.rowAt(groups, 1), R.id.title_extra_req));
        Button add = sheet.findViewById(R.id.bottom_menu_add);
        TextView price = sheet.findViewById(R.id.bottom_menu_price);
        assertFalse(add.isEnabled());

        // Sauce takes one or two, Topping none or one
        choose(sheet, 0, 0);
        assertTrue(add.isEnabled());
        assertEquals("9.5", price.getText().toString());
        choose(sheet, 0, 1);
        choose(sheet, 0, 2);
        assertFalse(add.isEnabled());
        choose(sheet, 0, 2);
        assertTrue(add.isEnabled());
        assertEquals("10", price.getText().toString());
        choose(sheet, 1, 0);
        choose(sheet, 1, 2);
        assertFalse(add.isEnabled());
        choose(sheet, 1, 2);
        assertTrue(add.isEnabled());
        assertEquals("11.5", price.getText().toString());
        MenuTest.tap(sheet.findViewById(R.id.bottom_menu_plus));
        MenuTest.tap(sheet.findViewById(R.id.bottom_menu_plus));
        MenuTest.tap(sheet.findViewById(R.id.bottom_menu_moins));
        assertEquals("2", text(sheet.getWindow().getDecorView(), R.id.bottom_menu_quantity));
        assertEquals("23", price.getText().toString());
        MenuTest.tap(add);
        assertFalse(sheet.isShowing());
        assertEquals("2 23", MenuTest.text(activity, R.id.cart_quantity) + " " + MenuTest.text(activity, R.id.cart_price));

        // the same item with the same extras again, two of it
        MenuTest.tap(chooseMargherita(activity).findViewById(R.id.bottom_menu_add));
        assertEquals("4 46", MenuTest.text(activity, R.id.cart_quantity) + " " + MenuTest.text(activity, R.id.cart_price));

        AppDriver.click(activity, R.id.rel_cart);
        AppDriver.waitForScreen(activity, R.id.nav_cart);
        RecyclerView lines = AppDriver.view(activity, R.id.cart_recycler);
        assertEquals(1, lines.getAdapter().getItemCount());
        View line = MenuTest.rowAt(lines, 0);
        assertEquals("Margherita", text(line, R.id.row_menu_panier_name));
        assertEquals("4-(Tomato,Harissa)-Topping:(Mozzarella)", text(line, R.id.row_menu_panier_extra));
        assertEquals("46", text(line, R.id.row_menu_panier_price));
    }
}
