/*
 * Logs a customer in through App.sessionHandler before launch, then confirms logout from the
 * settings screen. It checks that the session is cleared and that the logged_out toast is shown. A
 * new, resumed MainActivity then offers login instead of logout.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.norvidor.devcomjm.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void yesClearsTheSessionAndSettingsThenOffersLogin() throws Exception {
        // as the app stores the customer a login answers with
        App.sessionHandler.loginCustomer(51, 30000501, "x", "Nour", 1);
        MainActivity activity = AppDriver.launch();
        AppDriver.click(activity, R.id.nav_settings);
        assertEquals(View.GONE, AppDriver.view(activity, R.id.tv_login).getVisibility());

        AppDriver.click(activity, R.id.tv_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work started by the confirmation finish before the session is read.
        AppDriver.idle();
        assertFalse(App.sessionHandler.isLoggedIn());
        // A cleared session reports phone number 0.
        assertEquals(0, (int) App.sessionHandler.getCustomerDetails().getPhoneNumber());
        assertEquals(activity.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());

        // the app recreates its activity
        MainActivity recreated = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        // The resumed activity is a different one from the one launched, so the remaining checks
        // use it.
        assertNotSame(activity, recreated);
        AppDriver.waitForScreen(recreated, R.id.nav_home);
        AppDriver.click(recreated, R.id.nav_settings);
        // Settings on the new activity shows login and hides logout.
        assertEquals(View.VISIBLE, AppDriver.view(recreated, R.id.tv_login).getVisibility());
        assertEquals(View.GONE, AppDriver.view(recreated, R.id.tv_logout).getVisibility());
    }
}
