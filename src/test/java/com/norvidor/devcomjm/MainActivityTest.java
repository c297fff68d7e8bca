package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomeScreenWithItsActionBar() throws Exception {
        MainActivity activity = AppDriver.launch();

        assertEquals(R.id.nav_home, AppDriver.nav(activity).getCurrentDestination().getId());
        assertTrue(activity.getSupportActionBar().isShowing());
    }
}
