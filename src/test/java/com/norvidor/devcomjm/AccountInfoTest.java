/*
 * Walks a real login into the account info screen and drives its save button through refused and
 * accepted updates. The customer is registered and verified with the backend first, then logged in
 * through the login screen, and the prefilled fields and the session's stored customer are checked
 * against each save's outcome.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    private static void save(MainActivity a, String name, String current, String password, int message) {
        // Reset so that the wait below can only match this save's toast; the last two saves both
        // answer with updated, so an old toast would otherwise match at once.
        ShadowToast.reset();
        AppDriver.type(a, R.id.account_full_name, name);
        AppDriver.type(a, R.id.current_password, current);
        AppDriver.type(a, R.id.new_password, password);
        AppDriver.type(a, R.id.confirm_password, password);
        AppDriver.click(a, R.id.saveBtn);
        AppDriver.waitForToast(a, message);
    }

    @Test
    public void showsTheSessionsCustomerAndSavesANewNameOrPassword() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.registerVerified(30000401, "secret1", "Hedi");
        AppDriver.toLogin(activity);
        AppDriver.logIn(activity, "30000401", "secret1", R.string.logged_in);
        // Login starts a new activity, and launching that intent carries the test on in it as the
        // app would.
        activity = AppDriver.launch(shadowOf(activity).getNextStartedActivity());

        AppDriver.click(activity, R.id.nav_settings);
        ListView list = AppDriver.view(activity, R.id.lv_account);
        AppDriver.waitFor("the settings list", () -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.waitForScreen(activity, R.id.nav_account_info);
        assertEquals("30000401", AppDriver.<EditText>view(activity, R.id.account_phone).getText().toString());
        assertEquals("Hedi", AppDriver.<EditText>view(activity, R.id.account_full_name).getText().toString());

        AppDriver.type(activity, R.id.account_phone, "");
        // With the phone field emptied, the save is refused with phone_invalid even though the
        // password is right.
        save(activity, "Hedi Gharbi", "secret1", "", R.string.phone_invalid);
        AppDriver.type(activity, R.id.account_phone, "30000401");
        save(activity, "Hedi Gharbi", "secret9", "", R.string.wrong_password);
        // An empty new password keeps the old one, so the stored hash stays that of secret1.
        save(activity, "Hedi Gharbi", "secret1", "", R.string.updated);
        assertEquals("Hedi Gharbi", App.sessionHandler.getCustomerDetails().getFullName());
        assertEquals(AppConstants.getMD5("secret1"), App.sessionHandler.getCustomerDetails().getPassword());
        // save types the same text into the new and confirm fields, so this save changes the
        // stored hash to that of secret2.
        save(activity, "Hedi Gharbi", "secret1", "secret2", R.string.updated);
        assertEquals(AppConstants.getMD5("secret2"), App.sessionHandler.getCustomerDetails().getPassword());
    }
}
