/*
 * Runs SessionHandler against the Robolectric application, whose stored state starts empty for
 * each test, so each test first asserts the logged-out, order-free state. One test follows a login
 * and logout, the other an order watch from setOrderExpireDate to clearOrderExpireDate.
 */
package com.norvidor.devcomjm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvidor.devcomjm.data.models.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionHandlerTest {

    @Test
    public void loginKeepsTheCustomerAndLogoutForgetsIt() {
        SessionHandler session = new SessionHandler(RuntimeEnvironment.getApplication());
        assertFalse(session.isLoggedIn());

        // The password is given as a 32-character hex text and read back unchanged, so
        // loginCustomer stores it as given.
        session.loginCustomer(7, 22123456, "5eb65d433a752f20d1da4eb86c784c8a", "Amel", 1);

        assertTrue(session.isLoggedIn());
        Customer customer = session.getCustomerDetails();
        assertEquals(7, customer.getIdCustomer().intValue());
        assertEquals(22123456, customer.getPhoneNumber().intValue());
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", customer.getPassword());
        assertEquals("Amel", customer.getFullName());
        assertEquals(1, session.customerStatus());

        session.logoutCustomer();

        assertFalse(session.isLoggedIn());
        // After logout the details are still an object: id 0 and an empty name, so they can be
        // read without a null check.
        assertEquals(0, session.getCustomerDetails().getIdCustomer().intValue());
        assertEquals("", session.getCustomerDetails().getFullName());
    }

    @Test
    public void anOrderIsWatchedUntilItEnds() {
        SessionHandler session = new SessionHandler(RuntimeEnvironment.getApplication());
        assertFalse(session.isHavingOrder());

        session.setOrderExpireDate();

        assertTrue(session.isHavingOrder());
        // Expiry minus now in whole minutes; integer division truncates, so an expiry about 70
        // minutes ahead reads 69 once any milliseconds pass, hence the 69 to 70 window.
        long minutesLeft = (session.getCustomerDetails().getOrderExpiryDate().getTime() - System.currentTimeMillis()) / 60000;
        assertTrue(minutesLeft >= 69 && minutesLeft <= 70);

        session.clearOrderExpireDate();

        assertFalse(session.isHavingOrder());
    }
}
