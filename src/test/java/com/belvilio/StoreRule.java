package com.belvilio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.belvilio.api.NetworkBusProvider;
import com.facebook.StandInAccount;
import com.squareup.otto.Subscribe;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.store.StoreServer;

/**
 * The store's server stand-in, started once and pointed at by the "dspree.server" setting before
 * the app reads it, and reset before each test. The app's installation id is fixed to DEVICE, so
 * every DrmDeviceInformation of the test names the same device.
 */
public class StoreRule extends ExternalResource {

    public static final String DEVICE = "robolectric-device";
    public static final String ANNA = "anna@example.com";
    public static final String ANNA_PASSWORD = "filmkveld1";

    public static final StoreServer SERVER = start();

    private static StoreServer start() {
        try {
            StoreServer server = StoreServer.start(0);
            System.setProperty("dspree.server", server.getUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void before() {
        SERVER.reset();
        StandInAccount.signOut();
        RuntimeEnvironment.getApplication().getSharedPreferences("device", Context.MODE_PRIVATE)
                .edit().putString("id", DEVICE).commit();
    }

    /** Signs the user in on a device, as the app's e-mail sign-in does; true when the server agrees. */
    public static boolean signIn(String email, String password, String device) throws IOException {
        URL url = new URL(SERVER.getUrl() + "v1/login?email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-Authorization", "dspree-android");
        connection.setRequestProperty("uuid", device);
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return body.contains("\"OK\"");
    }

    /** Runs the main looper until the condition holds, while the server answers on other threads. */
    public static void waitFor(Condition condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the next activity that the app starts, from whichever screen. */
    public static Intent nextStartedActivity() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = application.getNextStartedActivity()) != null);
        return started[0];
    }

    public interface Condition {
        boolean holds();
    }

    /** Collects what is posted on the app's network bus. */
    public static class Events {
        public final List<Object> received = new ArrayList<>();

        public Events() {
            NetworkBusProvider.getInstance().register(this);
        }

        @Subscribe
        public void on(com.belvilio.api.BelvilioBusinessEvent event) {
            received.add(event);
        }

        @Subscribe
        public void on(com.belvilio.api.BelvilioBusinessEventApplaus event) {
            received.add(event);
        }

        @SuppressWarnings("unchecked")
        public <T> T next(Class<T> type) {
            waitFor(() -> !received.isEmpty());
            NetworkBusProvider.getInstance().unregister(this);
            return (T) received.remove(0);
        }
    }
}
