package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.norvidor.devcomjm.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    private static void enter(MainActivity a, String code) {
        AppDriver.type(a, R.id.auth_code, code);
        AppDriver.click(a, R.id.authBtn);
    }

    @Test
    public void theCodeSentVerifiesAndLogsInAnotherChangesNothing() throws Exception {
        MainActivity activity = AppDriver.launch();
        // Registering through a backend request leaves the account unverified without going
        // through the register screen.
        AppDriver.post("post/register?phone_number=30000201&password=secret1&full_name=Omar");
        AppDriver.toLogin(activity);
        AppDriver.logIn(activity, "30000201", "secret1", R.string.verify_account);
        AppDriver.waitForScreen(activity, R.id.nav_auth);
        // Clears earlier toasts so the null check below only sees what the wrong code produced.
        ShadowToast.reset();

        String code = AppDriver.backend.lastCode(30000201);
        // Uses 1000 as the wrong code unless 1000 is the real one, in which case it uses 9999;
        // either way the code cannot match.
        enter(activity, code.equals("1000") ? "9999" : "1000");
        long answered = System.currentTimeMillis() + 500;
        AppDriver.waitFor("the stand-in's answer", () -> System.currentTimeMillis() > answered);
        assertEquals(-1, App.sessionHandler.customerStatus());
        assertEquals(R.id.nav_auth, AppDriver.nav(activity).getCurrentDestination().getId());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        enter(activity, code);
        AppDriver.waitFor("the verification", () -> App.sessionHandler.customerStatus() == 1);
        // Lets the toast and the activity start queued after verification run before they are
        // read.
        AppDriver.idle();
        assertEquals(activity.getString(R.string.logged_in), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
