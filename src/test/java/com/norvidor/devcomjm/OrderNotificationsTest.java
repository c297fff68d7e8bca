package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.norvidor.devcomjm.data.models.Customer;
import com.norvidor.devcomjm.data.models.Order;
import com.norvidor.devcomjm.data.models.OrderCache;
import com.norvidor.devcomjm.data.models.Talabet;
import com.norvidor.devcomjm.data.repositories.LoginRepository;
import com.norvidor.devcomjm.data.repositories.OrderRepository;
import com.norvidor.devcomjm.services.NotificationService;
import com.norvidor.devcomjm.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderNotificationsTest {
    /**
     * Phone number registered by the first test; backend.lastCode reads the verification code sent
     * to it.
     */
    private static final int PHONE = 50000015;

    @Test
    public void statusNotificationsOpenTheOrderAndTheEndOfTheOrderLetsANewOneIn() throws Exception {
        MainActivity activity = AppDriver.launch();
        LoginRepository login = LoginRepository.getInstance();
        LiveData<Customer> registered = login.getRegisterCustomerMutableLiveData(PHONE, "Sami", "secret1");
        AppDriver.waitFor("the registration", () -> registered.getValue() != null);
        LiveData<Customer> verified = login.getAuthCustomerMutableLiveData(AppDriver.backend.lastCode(PHONE));
        AppDriver.waitFor("the verification", () -> verified.getValue() != null);

        int first = placeOrder(activity);
        // Robolectric only records started services without running them, so the test takes the
        // recorded intent and drives the service's create and start itself.
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        // The service listens on "client-" plus the customer's id; waiting for the subscription
        // keeps the status push below from arriving before anyone listens.
        String channel = "client-" + App.sessionHandler.getCustomerDetails().getIdCustomer();
        AppDriver.waitFor("the subscription", () -> AppDriver.pusher.hasSubscriber(channel));

        Notification preparing = status(activity, first, 1, R.string.notif_preparing);
        // Sending the content intent records an activity start; launching that intent reproduces
        // opening the app from the notification.
        preparing.contentIntent.send();
        MainActivity details = AppDriver.launch(shadowOf(activity.getApplication()).getNextStartedActivity());
        AppDriver.waitForScreen(details, R.id.nav_order_details);
        TextView id = AppDriver.view(details, R.id.d_order_id);
        AppDriver.waitFor("the order's details", () -> id.getText().toString().equals(String.valueOf(first)));
        // Status 1 shows on the details screen as in_the_kitchen.
        assertEquals(details.getString(R.string.in_the_kitchen), ((TextView) AppDriver.view(details, R.id.d_order_etat)).getText().toString());

        // Status 2 (delivering) keeps the order open; only status 3 below clears the flag.
        status(activity, first, 2, R.string.notif_delivering);
        assertTrue(App.sessionHandler.isHavingOrder());
        status(activity, first, 3, R.string.thanks);
        assertFalse(App.sessionHandler.isHavingOrder());

        // With the first order ended, the cart accepts a new checkout.
        int second = placeOrder(activity);
        assertTrue(App.sessionHandler.isHavingOrder());
        Notification next = status(activity, second, 1, R.string.notif_preparing);
        // The tap target carries the second order's id under "id_order", so the shared
        // notification id 3 still opens the newer order.
        assertEquals(second, shadowOf(next.contentIntent).getSavedIntent().getIntExtra("id_order", 0));
        // A refusal (-1) ends the order watch just as delivery does.
        status(activity, second, -1, R.string.notif_refused);
        assertFalse(App.sessionHandler.isHavingOrder());
        // Ends the service's lifecycle that the test started by hand.
        service.destroy();
    }

    @Test
    public void theNotificationOfAnOrderTheServerDoesNotKnowOpensAnEmptyDetailsScreen() throws Exception {
        MainActivity details = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("id", 911).putExtra("status", 1).putExtra("id_order", 4242));
        AppDriver.waitForScreen(details, R.id.nav_order_details);
        // Lets the details request come back before the empty id is checked, so the empty field is
        // the answer's result and not just the loading state.
        AppDriver.waitForAnswers();
        assertEquals("", ((TextView) AppDriver.view(details, R.id.d_order_id)).getText().toString());
    }

    /** Puts a line in the cart as the menu does, checks out from the cart and gives the new order's id. */
    private static int placeOrder(MainActivity activity) {
        // One Margherita line at 9.5, saved to shared preferences as the menu would save it; going
        // home afterwards makes the cart badge appear from that saved cart.
        List<Talabet> lines = new ArrayList<>();
        lines.add(new Talabet(101, 1, "Margherita", "", "menu101.jpg", "", "", 9.5, 0));
        App.methods.saveCartSharedPreferences(new OrderCache(0, -1, 1, lines, 3.5, "Pizzeria Bab Bhar", 10, 0, 0,
                "no code", AppDriver.LATITUDE + "/" + AppDriver.LONGITUDE, "36.81/10.175"));
        AppDriver.nav(activity).navigate(R.id.nav_home);
        AppDriver.waitFor("the cart badge", () -> activity.findViewById(R.id.cart_badge) != null);
        AppDriver.click(activity, R.id.cart_badge);
        AppDriver.waitForScreen(activity, R.id.nav_cart);
        AppDriver.click(activity, R.id.checkoutBtn);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The toast count is taken before confirming, so the wait below detects this order's toast
        // and not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor("the order", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(activity.getString(R.string.order_placed), ShadowToast.getTextOfLatestToast());
        LiveData<List<Order>> orders = OrderRepository.getInstance().getOrdersListMutableLiveData();
        AppDriver.waitFor("my orders", () -> orders.getValue() != null);
        // The first entry of the customer's order list is taken as the order just placed.
        return orders.getValue().get(0).getIdOrder();
    }

    /** Sets the status at the back office and gives the notification it brings. */
    private static Notification status(MainActivity activity, int idOrder, int status, int message) {
        // Every status uses notification id 3, so an earlier status stays under that id until it
        // is replaced. The wait therefore matches the expected text and not just any notification,
        // for example status 2 waits for notif_delivering rather than the notif_preparing still
        // shown.
        AppDriver.backend.setOrderStatus(idOrder, status);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        String text = activity.getString(message);
        AppDriver.waitFor("the notification " + status, () -> {
            Notification n = shadowOf(manager).getNotification(3);
            return n != null && text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        });
        Notification n = shadowOf(manager).getNotification(3);
        // The title is the order_identifie string followed directly by the order id.
        assertEquals(activity.getString(R.string.order_identifie) + idOrder, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return n;
    }
}
