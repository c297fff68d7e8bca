/*
 * WorkManager worker that reads the notification list held in the repository singleton's LiveData
 * and posts one system notification per entry. The list is read two seconds later on the main
 * thread, so the posting happens after doWork has already returned. doWork reports success once
 * that task is queued and asks for a retry only when the repository hands back no LiveData.
 */
package com.norvidor.devcomjm.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LiveData;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Notification;
import com.norvidor.devcomjm.data.repositories.NotificationRepository;

import java.util.List;

public class NotificationPromoWorker extends Worker {

    private static final String TAG = "NotificationPromoWorker";
    NotificationRepository notificationRepository;
    /**
     * Read directly with getValue rather than observed, so only the value present when the delayed
     * task runs is shown.
     */
    private LiveData<List<Notification>> notificationList;
    private List<Notification> notifications;

    public NotificationPromoWorker(@NonNull Context context,
                                   @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        notificationRepository = NotificationRepository.getInstance();
        Log.d(TAG, "doWork: ");
        // Fetched again on every run of the worker from the shared repository instance.
        notificationList = notificationRepository.getNotificationListMutableLiveData();
        if (notificationList != null) {
            // The delayed task runs on the main looper 2000 ms after doWork, outside the worker's
            // own execution.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifications = notificationList.getValue();
                    // No list when the offers could not be fetched.
                    if (notifications == null) return;
                    for (Notification notification : notifications) {
                        showNotification(
                                notification.getIdNotif(),
                                notification.getTitle(),
                                notification.getMessage());
                    }
                }
            }, 2000);

            // Success here means only that the posting was scheduled, not that any notification
            // was shown.
            return Result.success();
        }

        // A null LiveData makes WorkManager run the worker again later.
        return Result.retry();
    }

    /**
     * Posts one notification on the "Norvidor" channel; on Android O and later the channel is
     * created each time, which the system ignores once it exists. The notification id is the
     * notification's own id, so two entries with the same id show only the later one.
     */
    private void showNotification(int id, String title, String message) {
        NotificationManager notificationManager
                = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel
                    = new NotificationChannel("Norvidor", "Norvidor Notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(id, new NotificationCompat.Builder(getApplicationContext(), "Norvidor")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build());
    }
}
