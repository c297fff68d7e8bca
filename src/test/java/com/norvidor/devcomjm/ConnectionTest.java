/*
 * Sets no active network through the ConnectivityManager shadow before launch. The app is then
 * expected to land on the connection screen and show its title in the action bar.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Test
    public void startedWithNoNetworkTheAppSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = AppDriver.launch();
        AppDriver.waitForScreen(activity, R.id.nav_connection);
        assertEquals(activity.getString(R.string.title_connection), activity.getSupportActionBar().getTitle().toString());
    }
}
