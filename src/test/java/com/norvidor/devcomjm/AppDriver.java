package com.norvidor.devcomjm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.norvidor.devcomjm.network.RetrofitInstance;
import com.norvidor.devcomjm.stubs.BackendStub;
import com.norvidor.devcomjm.stubs.PusherStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Runs the app as its user does, under Robolectric, against the stand-ins in stubs/. */
public final class AppDriver {
    /** Where the device is: in the middle of the stand-in's restaurants. */
    public static final double LATITUDE = 36.8065;
    public static final double LONGITUDE = 10.1815;

    public static BackendStub backend;
    public static PusherStub pusher;
    private static ActivityController<MainActivity> controller;

    private AppDriver() {
    }

    /** Starts the stand-ins once per run and points the app at them. */
    public static synchronized void startStandIns() throws Exception {
        if (backend != null) return;
        backend = BackendStub.start(0);
        pusher = PusherStub.start(0, backend.pusherKey());
        backend.attachPusher(pusher);
        System.setProperty("backend.url", backend.url());
        System.setProperty("pusher.host", "127.0.0.1");
        System.setProperty("pusher.port", String.valueOf(pusher.port()));
    }

    /** Acts on the backend stand-in as the customer's other device or the back office would. */
    public static void post(String route) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + route).openConnection();
        connection.setRequestMethod("POST");
        connection.getInputStream().close();
    }

    /** Registers a customer with the backend and verifies it with the code the backend sent. */
    public static void registerVerified(int phone, String password, String name) throws Exception {
        post("post/register?phone_number=" + phone + "&password=" + password + "&full_name=" + name);
        post("post/OTP?phone_number=" + phone + "&code_otp=" + backend.lastCode(phone));
    }

    /** Gives the app its location permission and the device a last known position. */
    public static void placeDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** Starts the stand-ins, places the device and launches MainActivity as its launcher does. */
    public static MainActivity launch() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static MainActivity launch(Intent intent) throws Exception {
        startStandIns();
        placeDevice();
        forgetEarlierApplications();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** Recreates the last launched MainActivity from its saved state, as a rotation does. */
    public static MainActivity recreate() {
        controller.recreate();
        idle();
        return controller.get();
    }

    /**
     * A device runs one Application; here each test has its own, so what libraries keep of an
     * earlier test's one (the view models' factory, WorkManager) is let go.
     */
    private static void forgetEarlierApplications() throws Exception {
        for (String[] field : new String[][]{
                {"androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"}}) {
            Field instance = Class.forName(field[0]).getDeclaredField(field[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs what the main thread has queued, and lets a frame's time pass for layout. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets the main thread run until the condition holds, as answers come from the network. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the main thread run until the app's requests have their answers or failures. */
    public static void waitForAnswers() {
        Dispatcher requests = ((OkHttpClient) RetrofitInstance.getInstance().callFactory()).dispatcher();
        waitFor("the answers", () -> requests.runningCallsCount() == 0);
        idle();
    }

    /** Takes these steps with the backend out of reach, until their requests have failed. */
    public static void offline(Runnable steps) {
        backend.setOffline(true);
        try {
            steps.run();
            waitForAnswers();
        } finally {
            backend.setOffline(false);
        }
    }

    /** Goes from the start to the login screen, through the settings. */
    public static void toLogin(MainActivity activity) {
        click(activity, R.id.nav_settings);
        click(activity, R.id.tv_login);
        waitForScreen(activity, R.id.nav_login);
    }

    /** Logs in with that phone number and password, and waits for the toast that answers. */
    public static void logIn(MainActivity activity, String phone, String password, int message) {
        type(activity, R.id.login_phone, phone);
        type(activity, R.id.login_password, password);
        click(activity, R.id.loginBtn);
        waitForToast(activity, message);
    }

    /** Waits until the latest toast says that message. */
    public static void waitForToast(MainActivity activity, int message) {
        waitFor("the toast " + activity.getResources().getResourceEntryName(message),
                () -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    public static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** Waits until the app shows that destination. */
    public static void waitForScreen(MainActivity activity, int destination) {
        waitFor("screen " + activity.getResources().getResourceEntryName(destination),
                () -> nav(activity).getCurrentDestination().getId() == destination);
    }

    public static <T extends View> T view(MainActivity activity, int id) {
        T view = activity.findViewById(id);
        if (view == null) fail("no view " + activity.getResources().getResourceEntryName(id));
        return view;
    }

    public static void type(MainActivity activity, int id, String text) {
        TextView field = view(activity, id);
        field.setText(text);
    }

    public static void click(MainActivity activity, int id) {
        view(activity, id).performClick();
        idle();
    }
}
