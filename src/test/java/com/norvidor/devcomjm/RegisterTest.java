/*
 * Robolectric tests of the register screen, reached through the login screen. fill types all four
 * fields and presses register, and assertRefused checks the latest toast and that no one is logged
 * in. The first test works through the field checks, then registers and checks the stored customer
 * and the return home. The second checks how the phone number is parsed.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Each call overwrites all four fields, so the refused cases can run one after another on the
     * same screen.
     */
    private static void fill(MainActivity a, String name, String phone, String password, String confirm) {
        AppDriver.type(a, R.id.reg_username, name);
        AppDriver.type(a, R.id.reg_mobile, phone);
        AppDriver.type(a, R.id.reg_password, password);
        AppDriver.type(a, R.id.reg_confirm_password, confirm);
        AppDriver.click(a, R.id.reg_btn);
    }

    /**
     * Only the latest toast is read, so each refused fill must raise its own toast.
     */
    private static void assertRefused(MainActivity a, int message) {
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(App.sessionHandler.isLoggedIn());
    }

    /** Launches the app and goes to the register screen through the login one. */
    private static MainActivity launchToRegister() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.toLogin(activity);
        AppDriver.click(activity, R.id.create_account);
        AppDriver.waitForScreen(activity, R.id.nav_register);
        return activity;
    }

    @Test
    public void checksTheFieldsThenRegistersANewNumberAndReturnsHome() throws Exception {
        MainActivity activity = launchToRegister();

        fill(activity, "Sami", "", "secret1", "secret1");
        assertRefused(activity, R.string.fields_required);
        // Five digits are refused while the eight-digit number below passes.
        fill(activity, "Sami", "30000", "secret1", "secret1");
        assertRefused(activity, R.string.phone_invalid);
        fill(activity, "Sami", "30000001", "abc", "abc");
        assertRefused(activity, R.string.short_password);
        fill(activity, "Sami", "30000001", "secret1", "secret2");
        assertRefused(activity, R.string.password_match);
        // No code was sent for the number, so none of the refused attempts reached the backend.
        assertNull(AppDriver.backend.lastCode(30000001));

        fill(activity, "Sami Trabelsi", "30000001", "secret1", "secret1");
        AppDriver.waitFor("the registration", () -> App.sessionHandler.isLoggedIn());
        Customer customer = App.sessionHandler.getCustomerDetails();
        assertEquals(30000001, (int) customer.getPhoneNumber());
        assertEquals("Sami Trabelsi", customer.getFullName());
        // The stored password is the MD5 of what was typed and not the text itself.
        assertEquals(AppConstants.getMD5("secret1"), customer.getPassword());
        // A new account starts unverified with status -1; verification sets it to 1.
        assertEquals(-1, (int) customer.getStatus());
        AppDriver.waitForScreen(activity, R.id.nav_home);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNumberIsReadInDecimalAndMustFitTheService() throws Exception {
        MainActivity activity = launchToRegister();

        // Eleven digits exceed the int range of 2,147,483,647, and the input is refused as an
        // invalid phone instead of being stored.
        fill(activity, "Sami", "99999999999", "secret1", "secret1");
        assertRefused(activity, R.string.phone_invalid);
        // The leading zero does not change the base: "01000003" is stored as 1000003.
        fill(activity, "Sami", "01000003", "secret1", "secret1");
        AppDriver.waitFor("the registration", () -> App.sessionHandler.isLoggedIn());
        assertEquals(1000003, (int) App.sessionHandler.getCustomerDetails().getPhoneNumber());
    }
}
