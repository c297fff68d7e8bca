/*
 * Foreground service that opens a Pusher connection for the logged-in customer and listens on two
 * channels named after the customer id. Events on "client-<id>" carry an order id and status that
 * become a status notification, and statuses -1 and 3 also clear the stored order expiry date. An
 * event on "block-client-<id>" logs the customer out and ends the app's process. The static
 * isServiceRunning flag turns repeated start commands into no-ops until onDestroy disconnects and
 * clears it.
 */
package com.norvidor.devcomjm.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.norvidor.devcomjm.MainActivity;
import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

import org.json.JSONException;
import org.json.JSONObject;

// This service send notification to the user for every status of is order
public class NotificationService extends Service {

    /**
     * Static, so it is shared by every start command in the process; set once setup finishes and
     * reset in onDestroy.
     */
    public static boolean isServiceRunning = false;
    /**
     * Last parsed order id and status; if an event's JSON fails to parse, the previous values stay
     * and are shown again.
     */
    int id_order = -1;
    int status = 0;
    int blocked;
    private Pusher pusher;

    @Override
    public void onCreate() {
        blocked = 0;
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while the connection exists does nothing, which keeps a single Pusher
        // connection and one set of listeners.
        if (isServiceRunning) {
            return START_STICKY;
        }

        Notification notification = new NotificationCompat.Builder(this, "serviceChannel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Notification service is running")
                .setSmallIcon(R.drawable.logo_icon)
                .build();
        // The customer id from the session names both channels, e.g. id 42 gives "client-42" and
        // "block-client-42".
        String ID = String.valueOf(App.sessionHandler.getCustomerDetails().getIdCustomer());
        // Below Android O the service keeps running without a foreground notification.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Enable notification over the status bar
            startForeground(1, notification);
        }
        PusherOptions options = new PusherOptions();
        String pusherHost = System.getProperty("pusher.host");
        if (pusherHost != null) {
            // The system properties "pusher.host" and "pusher.port" point it at a server on this
            // machine, such as a stand-in.
            options.setHost(pusherHost).setWsPort(Integer.parseInt(System.getProperty("pusher.port"))).setUseTLS(false);
        } else {
            // Without the host property the client connects to the "ap4" cluster using the app key
            // taken from the session settings.
            options.setCluster("ap4");
        }

        pusher = new Pusher(App.sessionHandler.getSettings().getPusher(), options);

        Channel channel = pusher.subscribe("client-" + ID);
        Channel channel_block = pusher.subscribe("block-client-" + ID);
        //bind the event
        channel.bind("my-event", new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                String data = event.getData();
                JSONObject jsonObject;
                try {
                    //convert the string to the json object
                    jsonObject = new JSONObject(data);
                    // getInt throws if a key is missing, leaving the earlier order id or status in
                    // place.
                    id_order = jsonObject.getInt("id_order");
                    status = jsonObject.getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This event's values, as a later event may change the fields before the run.
                final int eventOrder = id_order, eventStatus = status;
                // Pusher delivers events off the main thread, so the session and notification work
                // is posted to the main looper 100 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Statuses -1 and 3 end the order, so its stored expiry date is cleared;
                        // status 2, for example, only updates the notification.
                        if (eventStatus == -1 || eventStatus == 3) {
                            App.sessionHandler.clearOrderExpireDate();
                        }
                        setNotification(eventOrder, eventStatus);
                    }
                }, 100);
                //handle the data on the main thread
            }
        });

        channel_block.bind("my-event", new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The session is cleared first, since killing the process right after
                        // leaves no later chance to do it.
                        App.sessionHandler.logoutCustomer();
                        stopSelf();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }, 100);

            }
        });
        // connect to Pusher
        pusher.connect();
        // Set only after the listeners are bound and the connection started; START_STICKY asks the
        // system to recreate the service if it is killed.
        isServiceRunning = true;
        return START_STICKY;
    }

    /**
     * Builds the notification for one status event: -1 refused, 1 preparing, 2 delivering, 3
     * thanks, while any other status such as 0 leaves the message empty. The title is the order
     * label followed by the id, e.g. id 42 gives the label with 42 appended.
     */
    private void setNotification(int idOrder, int status) {
        String title;
        String message = "";
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        switch (status) {
            case -1:
                message = getString(R.string.notif_refused);
                break;

            case 1:
                message = getString(R.string.notif_preparing);
                break;
            case 2:
                message = getString(R.string.notif_delivering);
                break;
            case 3:
                message = getString(R.string.thanks);
                break;
        }

        title = getString(R.string.order_identifie) + idOrder;

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // Refused orders open MainActivity with no extras; every other status passes the
        // notification marker, status and order id so the activity can show that order.
        if (status != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", AppConstants.COMING_FROM_NOTIFICATION);
            bundle.putInt("status", status);
            bundle.putInt("id_order", idOrder);
            intent.putExtras(bundle);
        }

        PendingIntent pendingIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single pending intent whose extras are
        // replaced by the latest event; FLAG_ONE_SHOT is added only on Android O and later.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            pendingIntent = PendingIntent
                    .getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent
                    .getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // notification sound
        Notification notification = new NotificationCompat.Builder(getBaseContext(), "serviceChannel")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.logo_icon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(sound)
                .build();
        // A fixed id per platform branch means each new status notification replaces the previous
        // one instead of stacking.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.notify(3, notification);
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(15, notification);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Disconnecting and clearing the flag lets the next start command build a fresh
        // connection.
        super.onDestroy();
        if (pusher != null) {
            pusher.disconnect();
        }
        isServiceRunning = false;
    }
}
