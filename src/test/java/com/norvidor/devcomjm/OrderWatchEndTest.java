/*
 * Checks that NotificationWorker ends the order watch. The session is set as a placed order leaves
 * it, and a launch makes MainActivity start NotificationService. The worker is then run directly,
 * and the test expects both session flags cleared and the service stopped. A later launch must not
 * start the service again.
 */
package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.norvidor.devcomjm.services.NotificationService;
import com.norvidor.devcomjm.services.NotificationWorker;
import com.norvidor.devcomjm.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class OrderWatchEndTest {

    @Test
    public void theWorkerEndsTheOrderWatchAndStopsTheNotificationService() throws Exception {
        // what a placed order leaves: the order watch, and the service that MainActivity starts for it
        App.sessionHandler.setOrderExpireDate();
        // Both flags are set before launch because MainActivity decides at launch whether to start
        // the service.
        App.sessionHandler.setKeyNotification();
        Application app = AppDriver.launch().getApplication();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Built outside WorkManager with a random id and empty input, so doWork runs here
        // synchronously.
        NotificationWorker worker = new NotificationWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), null, 0, null, null, null, null, null));
        assertEquals(ListenableWorker.Result.success(), worker.doWork());

        assertFalse(App.sessionHandler.isHavingOrder());
        assertFalse(App.sessionHandler.isWaitingNotification());
        // The worker itself stops the service, which Robolectric records as a stopped service.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A relaunch with the flags cleared starts nothing, which shows that the launch decision
        // reads those flags.
        AppDriver.launch();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
