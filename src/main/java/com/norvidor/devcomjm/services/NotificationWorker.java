/*
 * WorkManager worker that ends order tracking: it clears the stored waiting-notification and order
 * expiry entries, then stops NotificationService, whose onDestroy disconnects Pusher and resets
 * its running flag.
 */
package com.norvidor.devcomjm.services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norvidor.devcomjm.utils.App;

public class NotificationWorker extends Worker {

    private static final String TAG = "NotificationWorker";

    public NotificationWorker(@NonNull Context context,
                              @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d(TAG, "doWork: successfully stopped the service after 70 minutes");
        App.sessionHandler.clearWaitingNotification();

        App.sessionHandler.clearOrderExpireDate();

        // stopService does nothing and returns false when the service is not running, so the
        // worker succeeds in either case.
        getApplicationContext().stopService(
                new Intent(getApplicationContext(), NotificationService.class)
        );
        return Result.success();
    }
}
