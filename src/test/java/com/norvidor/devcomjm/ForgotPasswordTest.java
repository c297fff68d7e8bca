/*
 * Robolectric tests of the forgotten-password path from the login screen. A registered, verified
 * customer asks for a code, enters it, and sets a new password. The password is refused when
 * empty, too short or not matching. Afterwards it logs in and the old one no longer does.
 * newPassword fills both fields, submits, and waits for the given toast.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private static void newPassword(MainActivity a, String password, String confirm, int message) {
        AppDriver.type(a, R.id.update_password, password);
        AppDriver.type(a, R.id.update_confirm_password, confirm);
        AppDriver.click(a, R.id.update_btn);
        AppDriver.waitForToast(a, message);
    }

    @Test
    public void aCodeThenANewPasswordThatLogsIn() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.registerVerified(30000301, "oldpass1", "Rim");
        AppDriver.toLogin(activity);
        AppDriver.type(activity, R.id.login_phone, "30000301");
        AppDriver.click(activity, R.id.forgot_password);
        AppDriver.waitForScreen(activity, R.id.nav_auth);

        AppDriver.type(activity, R.id.auth_code, AppDriver.backend.lastCode(30000301));
        AppDriver.click(activity, R.id.authBtn);
        AppDriver.waitForScreen(activity, R.id.nav_update_password);
        newPassword(activity, "", "newpass1", R.string.fields_required);
        // A three-character password is expected to be too short.
        newPassword(activity, "new", "new", R.string.short_password);
        newPassword(activity, "newpass1", "newpass2", R.string.password_match);
        newPassword(activity, "newpass1", "newpass1", R.string.updated_password);
        // A successful update starts MainActivity, and the test continues on the activity launched
        // from that intent.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        activity = AppDriver.launch(home);
        AppDriver.nav(activity).navigate(R.id.nav_login);
        AppDriver.idle();
        AppDriver.logIn(activity, "30000301", "oldpass1", R.string.wrong_password_phone);
        AppDriver.logIn(activity, "30000301", "newpass1", R.string.logged_in);
    }

    @Test
    public void aNumberWithALeadingZeroGetsItsCode() throws Exception {
        MainActivity activity = AppDriver.launch();
        // The number is registered with its leading zero. Typed below with spaces, it must still
        // be found and open the code screen.
        AppDriver.post("post/register?phone_number=02000302&password=oldpass1&full_name=Rim");
        AppDriver.toLogin(activity);
        AppDriver.type(activity, R.id.login_phone, "02 000 302");
        AppDriver.click(activity, R.id.forgot_password);
        AppDriver.waitForScreen(activity, R.id.nav_auth);
    }
}
