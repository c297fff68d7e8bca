package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    @Test
    public void theOffersOrNoneToShow() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.click(activity, R.id.nav_notification);
        RecyclerView offers = AppDriver.view(activity, R.id.recycler_notif);
        AppDriver.waitFor("the offers", () -> offers.getAdapter().getItemCount() == 2);
        // Row 1 is the second offer; texts joins the title, message and date with single spaces.
        assertEquals("Pizza night Code RS10: 10% off your order 2030-06-30", MenuTest.texts(MenuTest.rowAt(offers, 1),
                R.id.notif_title, R.id.notif_message, R.id.notif_date));
        assertEquals(View.GONE, AppDriver.view(activity, R.id.no_notif).getVisibility());

        // setOffers hands back the offers it replaces, so the finally block can restore them for
        // the other tests.
        JsonArray all = AppDriver.backend.setOffers(new JsonArray());
        try {
            // Leaving the tab and coming back makes the screen fetch the offers again, this time
            // getting the empty list.
            AppDriver.click(activity, R.id.nav_home);
            AppDriver.click(activity, R.id.nav_notification);
            AppDriver.waitFor("no offers", () -> AppDriver.view(activity, R.id.no_notif).isShown());
        } finally {
            AppDriver.backend.setOffers(all);
        }
    }
}
