/*
 * Application subclass that, at process start, builds the shared SessionHandler and Methods
 * helpers from the application context, registers the notification channel named by CHANNEL_ID,
 * and gives WorkManager its default configuration.
 */
package com.norvidor.devcomjm.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

public class App extends Application implements Configuration.Provider {
    public static final String CHANNEL_ID = "serviceChannel";
    /**
     * Static helpers assigned in onCreate; they stay null until the application has been created.
     */
    public static SessionHandler sessionHandler;
    public static Methods methods;


    @Override
    public void onCreate() {
        super.onCreate();
        sessionHandler = new SessionHandler(getApplicationContext());
        methods = new Methods(getApplicationContext());
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Norvidor NotificationTest Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    // WorkManager initialises itself from this on first use.
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
