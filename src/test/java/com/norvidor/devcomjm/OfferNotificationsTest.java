package com.norvidor.devcomjm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.norvidor.devcomjm.services.NotificationPromoWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class OfferNotificationsTest {

    @Test
    public void theWorkerThatMainActivitySchedulesPostsOneNotificationPerOffer() throws Exception {
        MainActivity activity = AppDriver.launch();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Nothing is posted at launch, so every notification counted later comes from the doWork
        // call below.
        assertEquals(0, shadowOf(manager).size());
        List<WorkInfo> promo = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("promo").get();
        // WorkManager tags each request with its worker's class name, which is how the queued
        // "promo" work is tied to this worker.
        assertTrue(promo.get(0).getTags().contains(NotificationPromoWorker.class.getName()));

        // doWork reports success before the notifications are on screen, so the count is polled on
        // the next line instead of asserted at once.
        assertEquals(ListenableWorker.Result.success(), worker(activity).doWork());

        AppDriver.waitFor("the offers' notifications", () -> shadowOf(manager).size() == 2);
        // Each offer gets its own notification id: 1 holds the free delivery offer and 2 the pizza
        // one.
        Notification free = shadowOf(manager).getNotification(1);
        assertEquals("Free delivery", free.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Code DV100: delivery is on us this week", free.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification pizza = shadowOf(manager).getNotification(2);
        assertEquals("Pizza night", pizza.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Code RS10: 10% off your order", pizza.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void offersThatCanNotBeFetchedPostNothing() throws Exception {
        MainActivity activity = AppDriver.launch();
        AppDriver.offline(() -> worker(activity).doWork());
        // Two seconds of main-looper time give any late post the chance to land before the count
        // is read as zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }

    /**
     * Builds the worker with a random id, empty input data and no tags, leaving the other
     * collaborators null, so doWork runs synchronously on the test thread.
     */
    private static NotificationPromoWorker worker(MainActivity activity) {
        return new NotificationPromoWorker(activity.getApplication(), new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), null, 0, null, null, null, null, null));
    }
}
