/*
 * Hosts the app's screens under one navigation graph and decides, at each creation, where the user
 * lands and what runs in the background. onCreate stores the last known location and inflates the
 * layout. It ties the action bar and bottom bar to the NavController, then may move to the
 * connection screen or to an order's details, may start the foreground NotificationService and
 * queues the daily promo work. Without the location permission, updateLocation asks for it, and
 * onRequestPermissionsResult recreates the activity so that onCreate stores the location on the
 * second pass.
 */
package com.norvidor.devcomjm;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvidor.devcomjm.services.NotificationPromoWorker;
import com.norvidor.devcomjm.services.NotificationService;
import com.norvidor.devcomjm.utils.App;
import com.norvidor.devcomjm.utils.AppConstants;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code that ties the answer in onRequestPermissionsResult to the request made in
     * updateLocation.
     */
    private static final int LOCATION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home list is asked for with the stored location, so it is stored first.
        updateLocation();
        setContentView(R.layout.activity_main);

        // Looked up only after setContentView, since the nav host fragment lives in that layout.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // These four destinations count as top level, so the action bar shows no Up arrow on them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_orders, R.id.nav_notification, R.id.nav_settings).build();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavigationUI.setupWithNavController(navView, navController);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all; a network that is still
        // connecting counts as offline too.
        if (networkInfo == null || !networkInfo.isConnected()) {
            navController.navigate(R.id.nav_connection);
        }

        // A status notification opens its order.
        Bundle extras = getIntent().getExtras();
        // getInt gives 0 when the intent has no "id" extra; on a match the whole extras bundle
        // becomes the details screen's arguments.
        if (extras != null && extras.getInt("id") == AppConstants.COMING_FROM_NOTIFICATION) {
            navController.navigate(R.id.nav_order_details, extras);
        }

        if (App.sessionHandler.isWaitingNotification()) {
            ContextCompat.startForegroundService(this, new Intent(this, NotificationService.class));
        }

        // KEEP leaves an already queued "promo" work untouched, so launching again does not
        // restart its one-day period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("promo", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(NotificationPromoWorker.class, 1, TimeUnit.DAYS).build());
    }

    private void updateLocation() {
        // Without the permission nothing is stored this time; the answer to the request arrives
        // later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only enabled providers are tried, in the order the system lists them; the first one with
        // a last known fix is stored, and if none has one nothing is updated.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                App.sessionHandler.updateCustomerLocation(location.getLatitude(), location.getLongitude());
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request was cancelled; only a grant leads to
        // recreate, and a denial leaves the activity as it is.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Home was loaded without the location; load it again with it.
            recreate();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // navigateUp returns false at the graph's start destination, and then the default handling
        // runs.
        return Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp()
                || super.onSupportNavigateUp();
    }
}
