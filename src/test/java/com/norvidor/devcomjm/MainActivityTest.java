/*
 * Launches MainActivity and checks that it starts at the home destination with the action bar
 * showing. The restaurant list must fill with four entries in the expected order, and the first
 * row's name must match the adapter's first item.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.adapters.RestAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomeScreenWithItsActionBarAndTheRestaurants() throws Exception {
        MainActivity activity = AppDriver.launch();

        assertEquals(R.id.nav_home, AppDriver.nav(activity).getCurrentDestination().getId());
        assertTrue(activity.getSupportActionBar().isShowing());

        RecyclerView list = AppDriver.view(activity, R.id.rest_recycler);
        // Rows appear only once the list has loaded, so the test waits before reading the adapter.
        AppDriver.waitFor("the restaurants", () -> list.getChildCount() > 0);
        RestAdapter adapter = (RestAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertEquals("Pizzeria Bab Bhar", adapter.getItem(0).getName());
        assertEquals("Sushi Carthage", adapter.getItem(3).getName());
        assertEquals("Pizzeria Bab Bhar",
                ((TextView) list.getChildAt(0).findViewById(R.id.rest_name)).getText().toString());
    }
}
