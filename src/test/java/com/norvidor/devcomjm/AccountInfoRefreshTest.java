/*
 * Checks that the open account info screen follows the session's stored customer. The name field
 * first shows the stored name, and after the customer is stored again with a longer name, one idle
 * of the main thread is enough for the field to show the new one without navigating again.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.norvidor.devcomjm.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoRefreshTest {

    @Test
    public void accountInfoFollowsTheStoredCustomer() throws Exception {
        MainActivity activity = AppDriver.launch();
        App.sessionHandler.loginCustomer(41, 29000001, "x", "Amel", 1);
        AppDriver.nav(activity).navigate(R.id.nav_account_info);
        AppDriver.idle();
        EditText name = AppDriver.view(activity, R.id.account_full_name);
        assertEquals("Amel", name.getText().toString());

        // as the app stores the customer that an account update answers with
        App.sessionHandler.loginCustomer(41, 29000001, "x", "Amel Ben Salah", 1);
        AppDriver.idle();

        assertEquals("Amel Ben Salah", name.getText().toString());
    }
}
