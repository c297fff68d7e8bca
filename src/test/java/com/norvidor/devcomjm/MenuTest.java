/*
 * Robolectric tests of a restaurant's menu screen and its extras sheet, plus helpers that CartTest
 * and CheckoutTest import. openRestaurant taps a restaurant on the home screen. row reaches a row
 * in one tab's list inside the ViewPager, and rowAt scrolls a list and waits for the row's view
 * holder. tap clicks and then lets the app settle, and answer presses a button of the latest
 * AlertDialog. texts joins label texts with spaces so that a row's state is checked as one string.
 * The tests cover the cart bar, switching carts between restaurants, extras priced within group
 * limits, extras per item, rotation and a failed fetch.
 */
package com.norvidor.devcomjm;

import static com.norvidor.devcomjm.AppDriver.view;
import static com.norvidor.devcomjm.AppDriver.waitFor;
import static com.norvidor.devcomjm.AppDriver.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvidor.devcomjm.adapters.RestAdapter;
import com.norvidor.devcomjm.adapters.ViewPagerAdapter;
import com.norvidor.devcomjm.data.models.Extra;
import com.norvidor.devcomjm.data.repositories.MenuRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MenuTest {

    /**
     * Waits for all four restaurants, then taps each row whose name matches. If no name matches,
     * the wait for the menu screen is left to fail.
     */
    static void openRestaurant(MainActivity activity, String name) {
        waitForScreen(activity, R.id.nav_home);
        RecyclerView list = view(activity, R.id.rest_recycler);
        RestAdapter adapter = (RestAdapter) list.getAdapter();
        waitFor("the restaurants", () -> adapter.getItemCount() == 4);
        for (int i = 0; i < 4; i++)
            if (adapter.getItem(i).getName().equals(name)) tap(rowAt(list, i));
        waitForScreen(activity, R.id.nav_rest_menu);
    }

    static View row(MainActivity activity, int tab, int position) {
        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) view(activity, R.id.rest_menu_view_pager)).getAdapter();
        // A ViewPager builds its pages as needed, so the tab's fragment must exist and have a view
        // before its list is read.
        waitFor("tab " + tab, () -> pages.getCount() > tab && pages.getItem(tab).getView() != null);
        return rowAt(pages.getItem(tab).getView().findViewById(R.id.dummyfrag_scrollableview), position);
    }

    static View rowAt(RecyclerView list, int position) {
        // Scrolling first makes an off-screen position get a view holder. Without it,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the cart from the cart bar. */
    static void toCart(MainActivity activity) {
        AppDriver.click(activity, R.id.rel_cart);
        waitForScreen(activity, R.id.nav_cart);
    }

    static void tap(View view) {
        view.performClick();
        AppDriver.idle();
    }

    static void answer(int button) {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    static String texts(View view, int... ids) {
        StringBuilder texts = new StringBuilder();
        // Puts a space before every text after the first. For example, a name Neptune and a price
        // 11 DT give "Neptune 11 DT".
        for (int id : ids) texts.append(texts.length() > 0 ? " " : "").append(((TextView) view.findViewById(id)).getText());
        return texts.toString();
    }

    static String texts(MainActivity activity, int... ids) {
        return texts(activity.getWindow().getDecorView(), ids);
    }

    /** Margherita, 9.5 DT: Sauce, 1 or 2 of Tomato, Harissa +0.5, Cream +1; Topping, 0 or 1 of Mozzarella +1.5, Mushrooms +1, Olives +0.5. */
    private static View open(MainActivity activity) {
        tap(row(activity, 0, 0));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView groups = sheet.findViewById(R.id.bottom_extra_recycler);
        waitFor("the extras", () -> groups.getAdapter().getItemCount() == 2
                && !sheet.findViewById(R.id.bottom_menu_add).isEnabled());
        return sheet.getWindow().getDecorView();
    }

    /** Taps options, each given as group * 10 + option; gives the price shown, and "off" if Add is. */
    private static String choose(View sheet, int... options) {
        for (int option : options) {
            // option / 10 picks the group row and option % 10 the item in its ListView. For
            // example, 12 is group 1, item 2: Olives.
            ListView list = rowAt(sheet.findViewById(R.id.bottom_extra_recycler), option / 10).findViewById(R.id.lv_extra_items);
            list.performItemClick(null, option % 10, option % 10);
            AppDriver.idle();
        }
        // The " off" suffix shows whether the current choice breaks a group's limits.
        return texts(sheet, R.id.bottom_menu_price) + (sheet.findViewById(R.id.bottom_menu_add).isEnabled() ? "" : " off");
    }

    @Test
    public void menuTabsPlainItemsInTheCartAndACartOfAnotherRestaurant() throws Exception {
        MainActivity activity = AppDriver.launch();
        openRestaurant(activity, "Pizzeria Bab Bhar");
        TabLayout tabs = view(activity, R.id.rest_menu_tabs);
        waitFor("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Pizzas Drinks", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        assertEquals("Neptune 11 DT", texts(row(activity, 0, 1), R.id.menu_name, R.id.menu_price));
        int[] bar = {R.id.cart_quantity, R.id.tv_item, R.id.cart_price};

        // One tap adds 11, and plus makes 2 for 22. Two minus taps take it back to none, which
        // hides the cart bar and the row's quantity controls.
        tap(row(activity, 0, 1));
        assertEquals("1 item 11", texts(activity, bar));
        tap(row(activity, 0, 1).findViewById(R.id.menus_plus));
        assertEquals("2 items 22", texts(activity, bar));
        assertEquals("2", texts(row(activity, 0, 1), R.id.menu_quantity));
        tap(row(activity, 0, 1).findViewById(R.id.menus_moins));
        assertEquals("1 item 11", texts(activity, bar));
        tap(row(activity, 0, 1).findViewById(R.id.menus_moins));
        assertEquals(View.GONE, view(activity, R.id.rel_cart).getVisibility());
        assertEquals(View.GONE, row(activity, 0, 1).findViewById(R.id.menus_rel_quantity).getVisibility());

        // Water in the cart, then an item of another restaurant
        tap(row(activity, 1, 1));
        activity.onBackPressed();
        openRestaurant(activity, "Dar Fricasse");
        tap(row(activity, 0, 1));
        assertEquals(activity.getString(R.string.start_new_cart),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        // No keeps the old cart and adds nothing. Yes, on the second try, replaces the cart with
        // the new item at 2.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1 item 0.8", texts(activity, bar));
        assertEquals(View.GONE, row(activity, 0, 1).findViewById(R.id.menus_rel_quantity).getVisibility());
        tap(row(activity, 0, 1));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 item 2", texts(activity, bar));
    }

    @Test
    public void extrasWithinTheirGroupsRangesAndTheQuantityGoIntoTheCart() throws Exception {
        MainActivity activity = AppDriver.launch();
        openRestaurant(activity, "Pizzeria Bab Bhar");
        View sheet = open(activity);
        RecyclerView groups = sheet.findViewById(R.id.bottom_extra_recycler);
        assertEquals("Sauce Topping", texts(rowAt(groups, 0), R.id.title_extra_req) + " " + texts(rowAt(groups, 1), R.id.title_extra_req));
        // Taps toggle items. No Sauce is off. Tomato alone is 9.5. Adding Harissa and Cream makes
        // three sauces, 9.5 + 0.5 + 1 = 11, which is off. Tapping Cream again leaves Tomato and
        // Harissa at 10. Mozzarella with Olives makes 12, off, because a Topping allows at most
        // one.
        assertEquals("9.5 off", choose(sheet));
        assertEquals("9.5", choose(sheet, 0));
        assertEquals("11 off", choose(sheet, 1, 2));
        assertEquals("10", choose(sheet, 2));
        assertEquals("12 off", choose(sheet, 10, 12));
        // Tapping Olives off leaves Mozzarella: 10 + 1.5 = 11.5. Two plus taps and one minus give
        // quantity 2, shown as 2 × 11.5 = 23.
        assertEquals("11.5", choose(sheet, 12));
        tap(sheet.findViewById(R.id.bottom_menu_plus));
        tap(sheet.findViewById(R.id.bottom_menu_plus));
        tap(sheet.findViewById(R.id.bottom_menu_moins));
        assertEquals("2 23", texts(sheet, R.id.bottom_menu_quantity, R.id.bottom_menu_price));
        tap(sheet.findViewById(R.id.bottom_menu_add));
        int[] bar = {R.id.cart_quantity, R.id.cart_price};
        assertEquals("2 23", texts(activity, bar));

        // the same again, two of it; then one with Tomato alone
        sheet = open(activity);
        // The same choice again, Tomato, Harissa and Mozzarella, taken twice, merges into the
        // first cart line: 4 for 46.
        choose(sheet, 0, 1, 10);
        tap(sheet.findViewById(R.id.bottom_menu_plus));
        tap(sheet.findViewById(R.id.bottom_menu_add));
        assertEquals("4 46", texts(activity, bar));
        sheet = open(activity);
        // Tomato alone is a different choice, so it makes a second cart line at 9.5.
        choose(sheet, 0);
        tap(sheet.findViewById(R.id.bottom_menu_add));

        toCart(activity);
        RecyclerView lines = view(activity, R.id.cart_recycler);
        assertEquals(2, lines.getAdapter().getItemCount());
        int[] line = {R.id.row_menu_panier_name, R.id.row_menu_panier_extra, R.id.row_menu_panier_price};
        // The extras text is expected as the quantity, the Sauce items in brackets without the
        // group name, and Topping with its name.
        assertEquals("Margherita 4-(Tomato,Harissa)-Topping:(Mozzarella) 46", texts(rowAt(lines, 0), line));
        assertEquals("Margherita 1-(Tomato) 9.5", texts(rowAt(lines, 1), line));
    }

    @Test
    public void anItemsExtrasAreNotTheOnesOfTheItemBefore() throws Exception {
        AppDriver.startStandIns();
        // Fetches item 101's extras and waits for them. Item 301's list must then start empty
        // instead of holding the earlier item's extras.
        LiveData<List<Extra>> margherita = MenuRepository.getInstance().getMutableLiveDataListExtra(101);
        waitFor("Margherita's extras", () -> margherita.getValue() != null);
        assertNull(MenuRepository.getInstance().getMutableLiveDataListExtra(301).getValue());
    }

    @Test
    public void aRotationKeepsTheMenuAndTheExtrasSheet() throws Exception {
        MainActivity activity = AppDriver.launch();
        openRestaurant(activity, "Pizzeria Bab Bhar");
        open(activity);
        // After recreation, the sheet still shows the item, and the pager's restored page shows
        // the same second row.
        activity = AppDriver.recreate();
        assertEquals("Margherita", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.bottom_menu_name));
        // the pager shows the restored tabs
        ViewPager pages = view(activity, R.id.rest_menu_view_pager);
        waitFor("the restored menu", () -> pages.findViewById(R.id.dummyfrag_scrollableview) != null);
        assertEquals("Neptune 11 DT", texts(rowAt(pages.findViewById(R.id.dummyfrag_scrollableview), 1), R.id.menu_name, R.id.menu_price));
    }

    @Test
    public void extrasThatCanNotBeFetchedLeaveAddOff() throws Exception {
        MainActivity activity = AppDriver.launch();
        openRestaurant(activity, "Pizzeria Bab Bhar");
        View margherita = row(activity, 0, 0);
        // With no network the extras cannot load, so Add stays disabled.
        AppDriver.offline(() -> tap(margherita));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.bottom_menu_add).isEnabled());
    }
}
