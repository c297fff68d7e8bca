/*
 * Robolectric tests of login: input checks, outcomes by the customer's status as
 * App.sessionHandler keeps it, a retry after a request with no network, and where the Retrofit
 * requests put a password. Customers are created through AppDriver.post calls, and the OTP is
 * posted directly so that the next login succeeds.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvidor.devcomjm.network.RetrofitInstance;
import com.norvidor.devcomjm.network.api.LoginApi;
import com.norvidor.devcomjm.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import okhttp3.Request;
import okio.Buffer;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void refusesBadInputAndGoesOnByTheCustomersStatus() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.post("post/register?phone_number=30000101&password=secret1&full_name=Lina");
        AppDriver.toLogin(activity);

        AppDriver.logIn(activity, "", "secret1", R.string.fields_required);
        // Seven digits are refused as invalid. The eight-digit spaced form is accepted, and there
        // only the password is wrong.
        AppDriver.logIn(activity, "30 000 10", "secret1", R.string.phone_invalid);
        AppDriver.logIn(activity, "30 000 101", "wrong77", R.string.wrong_password_phone);

        // An unverified customer ends with status -1 on the code screen.
        AppDriver.logIn(activity, "30 000 101", "secret1", R.string.verify_account);
        AppDriver.waitForScreen(activity, R.id.nav_auth);
        assertEquals(-1, App.sessionHandler.customerStatus());

        activity.onBackPressed();
        AppDriver.waitForScreen(activity, R.id.nav_login);
        // Verifies the account directly with the last code sent to this number.
        AppDriver.post("post/OTP?phone_number=30000101&code_otp=" + AppDriver.backend.lastCode(30000101));
        AppDriver.logIn(activity, "30 000 101", "secret1", R.string.logged_in);
        // A verified customer has status 1 and is sent to a newly started MainActivity.
        assertEquals(1, App.sessionHandler.customerStatus());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Once the customer is blocked, login stays on the login screen and starts no activity.
        AppDriver.backend.blockCustomer(App.sessionHandler.getCustomerDetails().getIdCustomer());
        AppDriver.logIn(activity, "30 000 101", "secret1", R.string.blocked);
        assertEquals(R.id.nav_login, AppDriver.nav(activity).getCurrentDestination().getId());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNumberIsReadInDecimalAndMustFitTheService() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.post("post/register?phone_number=01000102&password=secret1&full_name=Lina");
        AppDriver.toLogin(activity);
        // Eleven digits are refused. The leading-zero number is found and reaches the unverified
        // state.
        AppDriver.logIn(activity, "99 999 999 999", "secret1", R.string.phone_invalid);
        AppDriver.logIn(activity, "01 000 102", "secret1", R.string.verify_account);
    }

    @Test
    public void aLoginWithNoAnswerCanBeTriedAgain() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.toLogin(activity);
        // With no network, the login ends with the wrong_password_phone toast, and the button is
        // enabled again for another try.
        AppDriver.offline(() -> AppDriver.logIn(activity, "30 000 102", "secret1", R.string.wrong_password_phone));
        assertTrue(AppDriver.view(activity, R.id.loginBtn).isEnabled());
    }

    @Test
    public void passwordsTravelInTheRequestsBodyNotItsAddress() throws Exception {
        AppDriver.startStandIns();
        LoginApi api = RetrofitInstance.getInstance().create(LoginApi.class);
        // Builds each call that carries a password without sending it. The password must be absent
        // from the query string and present in the form body.
        for (Call<?> call : Arrays.asList(api.registerCustomer(30000103, "secret1", "Lina"),
                api.loginCustomer(30000103, "secret1", 10.18, 36.8),
                api.updateCustomer(30000103, "Lina", "secret1"), api.updatePassword(30000103, "secret1"))) {
            Request request = call.request();
            assertNull(request.url().queryParameter("password"));
            Buffer body = new Buffer();
            request.body().writeTo(body);
            assertTrue(body.readUtf8().contains("password=secret1"));
        }
    }
}
