package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvidor.devcomjm.adapters.RestAdapter;
import com.norvidor.devcomjm.adapters.ViewPagerAdapter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Launches the app as AppDriver does, once the view-model factory is dropped that androidx keeps
     * in a static with the Application of the test that made it first: the cart's view model would
     * otherwise listen to that Application's preferences, not this test's.
     */
    static MainActivity launch() throws Exception {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        return AppDriver.launch();
    }

    /** Taps the restaurant of that name on the home screen and waits for its menu. */
    static void openRestaurant(MainActivity activity, String name) {
        AppDriver.waitForScreen(activity, R.id.nav_home);
        RecyclerView list = AppDriver.view(activity, R.id.rest_recycler);
        RestAdapter adapter = (RestAdapter) list.getAdapter();
        AppDriver.waitFor("the restaurants", () -> adapter.getItemCount() == 4);
        for (int i = 0; i < 4; i++)
            if (adapter.getItem(i).getName().equals(name)) tap(rowAt(list, i));
        AppDriver.waitForScreen(activity, R.id.nav_rest_menu);
    }

    /** The row at that position in that tab of the menu, once laid out. */
    static View row(MainActivity activity, int tab, int position) {
        ViewPager pager = AppDriver.view(activity, R.id.rest_menu_view_pager);
        AppDriver.waitFor("the tab " + tab, () -> pager.getAdapter().getCount() > tab
                && ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView() != null);
        RecyclerView rows = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.dummyfrag_scrollableview);
        return rowAt(rows, position);
    }

    /** Scrolls the list to that position and gives its row once laid out. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) AppDriver.view(activity, id)).getText().toString();
    }

    static void tap(View view) {
        view.performClick();
        AppDriver.idle();
    }

    private static void assertCartBar(MainActivity activity, String quantity, String label, String price) {
        assertEquals(View.VISIBLE, AppDriver.view(activity, R.id.rel_cart).getVisibility());
        assertEquals(quantity + " " + label + " " + price, text(activity, R.id.cart_quantity) + " "
                + text(activity, R.id.tv_item) + " " + text(activity, R.id.cart_price));
    }

    @Test
    public void menuTabsPlainItemsInTheCartAndACartOfAnotherRestaurant() throws Exception {
        MainActivity activity = MenuTest.launch();
        openRestaurant(activity, "Pizzeria Bab Bhar");
        TabLayout tabs = AppDriver.view(activity, R.id.rest_menu_tabs);
        AppDriver.waitFor("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Pizzas", tabs.getTabAt(0).getText().toString());
        assertEquals("Drinks", tabs.getTabAt(1).getText().toString());
        assertEquals("Neptune", ((TextView) row(activity, 0, 1).findViewById(R.id.menu_name)).getText().toString());
        assertEquals("Water", ((TextView) row(activity, 1, 1).findViewById(R.id.menu_name)).getText().toString());

        // Neptune at 11 DT: tapped, then plus, then minus twice
        tap(row(activity, 0, 1));
        assertCartBar(activity, "1", "item", "11");
        tap(row(activity, 0, 1).findViewById(R.id.menus_plus));
        assertCartBar(activity, "2", "items", "22");
        assertEquals("2", ((TextView) row(activity, 0, 1).findViewById(R.id.menu_quantity)).getText().toString());
        tap(row(activity, 0, 1).findViewById(R.id.menus_moins));
        assertCartBar(activity, "1", "item", "11");
        tap(row(activity, 0, 1).findViewById(R.id.menus_moins));
        assertEquals(View.GONE, AppDriver.view(activity, R.id.rel_cart).getVisibility());
        assertEquals(View.GONE, row(activity, 0, 1).findViewById(R.id.menus_rel_quantity).getVisibility());

        // Water at 0.8 DT in the cart, then an item of another restaurant
        tap(row(activity, 1, 1));
        assertCartBar(activity, "1", "item", "0.8");
        activity.onBackPressed();
        openRestaurant(activity, "Dar Fricasse");
        tap(row(activity, 0, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.start_new_cart), textOf(dialog));
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertCartBar(activity, "1", "item", "0.8");
        assertEquals(View.GONE, row(activity, 0, 1).findViewById(R.id.menus_rel_quantity).getVisibility());

        tap(row(activity, 0, 1));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertCartBar(activity, "1", "item", "2");
    }

    private static String textOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }
}
