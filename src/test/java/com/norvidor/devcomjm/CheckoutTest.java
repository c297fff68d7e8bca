/*
 * One Robolectric test walks checkout from a logged-out cart. It signs up through the login
 * screen's link, verifies with the code the backend recorded, and then expects each order to be
 * refused or placed according to the restaurant, the customer and any existing order. Several
 * steps make the app start MainActivity again. relaunch takes that started intent and launches a
 * fresh activity, and later steps must use it in place of the old one. After the placed order, the
 * test checks the started service and the single new NotificationWorker job and its initial delay.
 */
package com.norvidor.devcomjm;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.norvidor.devcomjm.AppDriver.click;
import static com.norvidor.devcomjm.AppDriver.type;
import static com.norvidor.devcomjm.AppDriver.waitForScreen;
import static com.norvidor.devcomjm.MenuTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.norvidor.devcomjm.services.NotificationService;
import com.norvidor.devcomjm.services.NotificationWorker;
import com.norvidor.devcomjm.utils.App;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class CheckoutTest {

    /** Launches the MainActivity that the screen started again. */
    static MainActivity relaunch(MainActivity activity) throws Exception {
        // The one-element array carries the intent out of the lambda, and the wait ends once the
        // shadow reports a started activity.
        Intent[] next = new Intent[1];
        AppDriver.waitFor("MainActivity again", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return AppDriver.launch(next[0]);
    }

    /** Checkout, and yes to the confirmation. */
    static void order(MainActivity activity) {
        click(activity, R.id.checkoutBtn);
        answer(BUTTON_POSITIVE);
    }

    /** Checkout logged out: login, its link to sign up; then checkout asks for the code sent. */
    private static MainActivity signUpAndVerify(MainActivity activity, String phone) throws Exception {
        click(activity, R.id.checkoutBtn);
        waitForScreen(activity, R.id.nav_login);
        click(activity, R.id.create_account);
        waitForScreen(activity, R.id.nav_register);
        type(activity, R.id.reg_username, "Sami Ben Salah");
        type(activity, R.id.reg_mobile, phone);
        type(activity, R.id.reg_password, "secret5");
        type(activity, R.id.reg_confirm_password, "secret5");
        click(activity, R.id.reg_btn);
        // Registration starts MainActivity again, so the cart is reopened on the new activity
        // before checkout.
        activity = relaunch(activity);
        CartTest.openCart(activity);
        click(activity, R.id.checkoutBtn);
        // An unverified account gets the verify_account toast and is sent to the code screen.
        AppDriver.waitForToast(activity, R.string.verify_account);
        waitForScreen(activity, R.id.nav_auth);
        // The code is the last one the backend recorded for this number, parsed from the phone
        // string.
        type(activity, R.id.auth_code, AppDriver.backend.lastCode(Integer.parseInt(phone)));
        click(activity, R.id.authBtn);
        activity = relaunch(activity);
        CartTest.openCart(activity);
        return activity;
    }

    /** Checkout can be tapped again. */
    private static void assertCheckoutOn(MainActivity activity) {
        assertTrue(AppDriver.view(activity, R.id.checkoutBtn).isEnabled());
    }

    /**
     * Collects the work tagged with NotificationWorker's class name into a list that can be
     * changed, so that removeAll can be used on it.
     */
    private static List<WorkInfo> watches() throws Exception {
        return new ArrayList<>(WorkManager.getInstance(getApplication()).getWorkInfosByTag(NotificationWorker.class.getName()).get());
    }

    @Test
    public void checkoutSignsUpVerifiesAndPlacesTheOrderOrSaysWhyNot() throws Exception {
        MainActivity activity = AppDriver.launch();
        openRestaurant(activity, "Dar Fricasse");
        tap(row(activity, 0, 0));
        toCart(activity);
        activity = signUpAndVerify(activity, "40000011");
        click(activity, R.id.checkoutBtn);
        // Saying no to the confirmation places nothing and leaves checkout enabled.
        answer(BUTTON_NEGATIVE);
        assertCheckoutOn(activity);
        order(activity);
        // An order at this restaurant is expected to be refused with the closed_rest toast.
        AppDriver.waitForToast(activity, R.string.closed_rest);
        assertCheckoutOn(activity);
        // Blocking the logged-in customer makes the next order end with the blocked toast.
        AppDriver.backend.blockCustomer(App.sessionHandler.getCustomerDetails().getIdCustomer());
        activity.onBackPressed();
        CartTest.openCart(activity);
        order(activity);
        AppDriver.waitForToast(activity, R.string.blocked);

        // logged out, another customer orders at restaurant 1
        click(activity, R.id.nav_settings);
        click(activity, R.id.tv_logout);
        answer(BUTTON_POSITIVE);
        activity = AppDriver.launch();
        openRestaurant(activity, "Pizzeria Bab Bhar");
        tap(row(activity, 0, 1));
        // Yes to the start-new-cart dialog, since the cart still holds the other restaurant's
        // item.
        answer(BUTTON_POSITIVE);
        toCart(activity);
        activity = signUpAndVerify(activity, "40000012");
        // Work that already exists is recorded so that the one the order adds can be found by
        // difference.
        List<WorkInfo> before = watches();
        order(activity);
        AppDriver.waitForToast(activity, R.string.order_placed);
        waitForScreen(activity, R.id.nav_home);
        assertEquals(NotificationService.class.getName(),
                shadowOf(getApplication()).getNextStartedService().getComponent().getClassName());
        List<WorkInfo> watches = watches();
        watches.removeAll(before);
        String id = watches.get(0).getId().toString();
        // The WorkSpec is read on another thread through supplyAsync. The expected initial delay
        // is 70 minutes, that is 4,200,000 ms.
        assertEquals(TimeUnit.MINUTES.toMillis(70), (long) CompletableFuture.supplyAsync(() -> WorkManagerImpl
                .getInstance(getApplication()).getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay).get());

        // the cart is empty, and one order at a time
        openRestaurant(activity, "Pizzeria Bab Bhar");
        // The hidden cart bar shows that placing the order emptied the cart.
        assertEquals(View.GONE, AppDriver.view(activity, R.id.rel_cart).getVisibility());
        tap(row(activity, 0, 1));
        toCart(activity);
        click(activity, R.id.checkoutBtn);
        // Another order while one is already placed is refused with already_pass_order, and
        // checkout stays enabled.
        AppDriver.waitForToast(activity, R.string.already_pass_order);
        assertCheckoutOn(activity);
    }
}
