/*
 * Robolectric tests of the home screen's restaurant list. One test launches MainActivity, reads
 * the delivery fee that each RestAdapter item carries and that its row shows, then uses the
 * toolbar SearchView to filter by name and clear the filter again. The other filters a RestAdapter
 * with no activity, before and after it is given a list. Both the order of the list and the night
 * surcharge from RestRepository.isNowInInterval fix the expected values.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.adapters.RestAdapter;
import com.norvidor.devcomjm.data.models.Rest;
import com.norvidor.devcomjm.data.repositories.RestRepository;
import com.norvidor.devcomjm.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Walks the view tree depth first and returns the first SearchView it meets, or null when
     * there is none.
     */
    private static SearchView findSearchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = findSearchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void restaurantsNearbyWithTheirDeliveryFeeAndSearchByName() throws Exception {
        MainActivity activity = AppDriver.launch();
        RecyclerView list = AppDriver.view(activity, R.id.rest_recycler);
        AppDriver.waitFor("the restaurants", () -> list.getChildCount() > 0);
        RestAdapter adapter = (RestAdapter) list.getAdapter();

        // 0.7, 4.2, 5.8 and 13.6 km from the device; one more after 18:00 and until 06:00
        double night = RestRepository.isNowInInterval("18:00", "06:00") ? 1 : 0;
        // Item 0 is expected at 3.5 plus night. With the flag at 1, as between 18:00 and 06:00,
        // the first fee is 4.5, and the fourth restaurant is expected to carry only the surcharge.
        assertEquals(3.5 + night, adapter.getItem(0).getDelivery_fee(), 0);
        assertEquals(4.5 + night, adapter.getItem(1).getDelivery_fee(), 0);
        assertEquals(5.0 + night, adapter.getItem(2).getDelivery_fee(), 0);
        assertEquals(night, adapter.getItem(3).getDelivery_fee(), 0);
        // The row label is the same fee passed through AppConstants.ft and followed by " DT", so
        // both sides use one format.
        assertEquals(AppConstants.ft.format(3.5 + night) + " DT",
                ((TextView) list.getChildAt(0).findViewById(R.id.rest_delivery_fee)).getText().toString());

        AppDriver.click(activity, R.id.action_search);
        SearchView search = findSearchView(activity.getWindow().getDecorView());
        // The all-caps query must still match exactly one restaurant, so the expected filtering
        // ignores case.
        search.setQuery("GRILL", false);
        AppDriver.waitFor("the search", () -> adapter.getItemCount() == 1);
        assertEquals("Grill du Lac", adapter.getItem(0).getName());

        // Clearing the query brings all four restaurants back.
        search.setQuery("", false);
        AppDriver.waitFor("the whole list", () -> adapter.getItemCount() == 4);
    }

    @Test
    public void aSearchGoesThroughTheListLastShown() {
        RestAdapter adapter = new RestAdapter(RuntimeEnvironment.getApplication());
        boolean[] searched = {false};
        // Filtering before any list is set must still finish and call the listener. The
        // one-element array lets the lambda set the flag.
        adapter.getFilter().filter("grill", count -> searched[0] = true);
        AppDriver.waitFor("the search of no list", () -> searched[0]);
        adapter.setRestList(Arrays.asList(new Rest(1, "Pizzeria Bab Bhar", 3.5, 10, 36.81, 10.175),
                new Rest(3, "Grill du Lac", 5.0, 12, 36.838, 10.233)));
        // This filter runs over the two-item list just set, and only one of the names contains the
        // query.
        adapter.getFilter().filter("grill");
        AppDriver.waitFor("the search", () -> adapter.getItemCount() == 1);
    }
}
