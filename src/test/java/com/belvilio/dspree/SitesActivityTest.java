/*
 * Exercises SitesActivity after a sign-in on SERVER. A user with one site goes straight to
 * HomeActivity, while a user with several sites picks one from a list. The session ends either
 * through the logout icon or because the same account signed in on another device. The chosen site
 * is read back from the default shared preferences under "siteid_key". Sign-out is confirmed by
 * LoginActivity being started, the screen finishing and "emailid" being removed.
 */
package com.belvilio.dspree;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.ANNA_PASSWORD;
import static com.belvilio.StoreRule.DEVICE;
import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.signIn;
import static com.belvilio.StoreRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilio.StoreRule;
import com.belvilio.launcher.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing a site, and losing the session to another device.
 */
@RunWith(RobolectricTestRunner.class)
public class SitesActivityTest {

    @Rule
    public final StoreRule store = new StoreRule();

    /**
     * Uses the application's default preferences, the same store the activities write the chosen
     * site and e-mail to.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void theOnlySiteOpensAtOnce() throws Exception {
        // This account has a single site, so no list is shown and "34" is stored without any tap.
        assertTrue(signIn("ola@example.com", "popcorn22", DEVICE));
        StoreRule.start(SitesActivity.class, null);

        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("34", preferences.getString("siteid_key", null));
    }

    @Test
    public void severalSitesAreListedAndOneIsChosen() throws Exception {
        assertTrue(signIn(ANNA, ANNA_PASSWORD, DEVICE));
        SitesActivity activity = StoreRule.start(SitesActivity.class, null);
        // The list is not present as soon as start returns, so the test waits for it before
        // reading it.
        waitFor(() -> activity.findViewById(R.id.sitesListView) != null);
        RecyclerView list = activity.findViewById(R.id.sitesListView);
        // Measuring and laying the list out in a 1080×1920 area creates its row views, so
        // getChildAt can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Three sites are listed; tapping the second row (index 1) stores "83".
        assertEquals(3, list.getChildCount());
        assertEquals("Bygdekino", ((TextView) list.getChildAt(1).findViewById(R.id.sites_name)).getText().toString());
        assertEquals("Updated on: 2024-03-11 08:00:00",
                ((TextView) list.getChildAt(1).findViewById(R.id.sites_updated)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("83", preferences.getString("siteid_key", null));
    }

    @Test
    public void logoutIconSignsOut() throws Exception {
        assertTrue(signIn(ANNA, ANNA_PASSWORD, DEVICE));
        // Storing "emailid" first lets assertSignedOut show that signing out removed it.
        preferences.edit().putString("emailid", ANNA).commit();
        SitesActivity activity = StoreRule.start(SitesActivity.class, null);
        waitFor(() -> activity.findViewById(R.id.logout_image) != null);
        activity.findViewById(R.id.logout_image).performClick();

        assertSignedOut(activity);
    }

    @Test
    public void signingInOnAnotherDeviceSignsThisOneOut() throws Exception {
        assertTrue(signIn(ANNA, ANNA_PASSWORD, DEVICE));
        preferences.edit().putString("emailid", ANNA).commit();
        // The second sign-in, under a different device name, is what invalidates this device's
        // session when SitesActivity starts.
        assertTrue(signIn(ANNA, ANNA_PASSWORD, "another-device"));
        SitesActivity activity = StoreRule.start(SitesActivity.class, null);

        assertSignedOut(activity);
    }

    /**
     * The common end state of both sign-out paths: the login screen is started, this screen
     * finishes, and the stored e-mail is gone.
     */
    private void assertSignedOut(SitesActivity activity) {
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(preferences.contains("emailid"));
    }
}
