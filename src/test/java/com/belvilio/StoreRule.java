package com.belvilio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.api.BelvilioBusinessEvent;
import com.belvilio.api.BelvilioConnection;
import com.belvilio.api.NetworkBusProvider;
import com.belvilio.player.player.device.DrmDeviceInformation;
import com.belvilio.dspree.DspreeApplication;
import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.R;
import com.belvilio.utils.TextColorUtils;
import com.facebook.StandInAccount;
import com.google.android.gms.cast.framework.StandInCastDevice;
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

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Creates, starts and resumes a screen; the rule destroys it after the test. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /**
     * Destroys the test's screens, so that none of them hears the next test's events on the
     * process-wide bus.
     */
    @Override
    protected void after() {
        for (ActivityController<?> controller : STARTED) {
            controller.close();
        }
        STARTED.clear();
    }

    /** Leaves a screen that start(...) opened: it is paused, stopped and destroyed. */
    public static void leave(Activity screen) {
        for (ActivityController<?> controller : STARTED) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
                STARTED.remove(controller);
                return;
            }
        }
    }

    /** Asks for a rented title's play data, as another screen would, and checks that no screen plays it. */
    public static void assertNothingPlays(Activity context, String subdomain, int videoId) {
        Events events = new Events();
        DrmDeviceInformation device = new DrmDeviceInformation(context);
        BelvilioConnection.INSTANCE.getVideoDataBySubdomain(context, subdomain, String.valueOf(videoId),
                device.getDeviceId(), device.getDeviceFriendlyName(), device);
        assertNotNull(events.next(BelvilioBusinessEvent.class).getVideoDataPresenter());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Override
    protected void before() {
        SERVER.reset();
        StandInAccount.signOut();
        StandInCastDevice.disconnect(RuntimeEnvironment.getApplication());
        // what a new process of the app would start with
        DspreeApplication.isFound = false;
        DspreeApplication.isPreAuthFound = false;
        TextColorUtils.textColor = null;
        TextColorUtils.bgColor = null;
        TextColorUtils.headerSeconderyColor = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("device", Context.MODE_PRIVATE)
                .edit().putString("id", DEVICE).commit();
    }

    /** Signs the user in on a device, as the app's e-mail sign-in does; true when the server agrees. */
    public static boolean signIn(String email, String password, String device) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.getUrl() + "v1/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("X-Authorization", "dspree-android");
        connection.setRequestProperty("uuid", device);
        connection.setDoOutput(true);
        connection.getOutputStream().write(("email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return body.contains("\"OK\"");
    }

    /**
     * Opens the home of a site for Anna, signed in on this device, and waits until it is built:
     * the top bar shows once the site's home (or, on a first run with a rental, My Movies) is in.
     */
    public static HomeActivity openHome(String siteId) throws IOException {
        assertTrue(signIn(ANNA, ANNA_PASSWORD, DEVICE));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("siteid_key", siteId).putString("emailid", ANNA).commit();
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(() -> home.topbar.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return home;
    }

    /** Chooses an entry of HomeActivity's left menu; the screen it shows, if a fragment. */
    public static Fragment openMenuItem(HomeActivity home, int position) {
        ((ListView) home.findViewById(R.id.leftmenu_list)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The app has run before: with a rental, home opens home, not My Movies. */
    public static void pastFirstRun() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("firsttime", "true").commit();
    }

    /** The text of a TextView under a view, or on a screen. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The row of a list at one position, once the list is laid out on a 1080 x 1920 screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
