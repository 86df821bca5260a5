/*
 * Drives LoginActivity, started from the package's launch intent, through e-mail and Facebook
 * sign-in against SERVER and StandInAccount. Successful sign-ins store "emailid" in the default
 * preferences and start SitesActivity or HomeActivity. Form errors, wrong passwords, server
 * failures and Facebook refusals leave the screen open and start nothing. The Facebook helper
 * follows the intent to LoginFacebookActivity and starts it, so the user handed back decides the
 * next screen.
 */
package com.belvilio.launcher;

import static com.belvilio.StoreRule.ANNA;
import static com.belvilio.StoreRule.ANNA_PASSWORD;
import static com.belvilio.StoreRule.SERVER;
import static com.belvilio.StoreRule.nextStartedActivity;
import static com.belvilio.StoreRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import com.belvilio.StoreRule;
import com.belvilio.dspree.HomeActivity;
import com.belvilio.dspree.R;
import com.belvilio.dspree.SitesActivity;
import com.belvilio.dspree.facebook.LoginFacebookActivity;
import com.facebook.StandInAccount;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with e-mail and password, and with Facebook.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StoreRule store = new StoreRule();

    private LoginActivity activity;

    /**
     * Starting from the launcher intent also checks that LoginActivity is the app's launch screen.
     */
    @Before
    public void launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        activity = StoreRule.start(LoginActivity.class, launch);
    }

    /**
     * Fills both fields and presses the button; used for valid and invalid input alike.
     */
    private void signIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.user_name_edit)).setText(email);
        ((EditText) activity.findViewById(R.id.user_psw_edit)).setText(password);
        activity.findViewById(R.id.logIn).performClick();
    }

    @Test
    public void rightPasswordOpensSiteChoice() {
        assertEquals("Logg inn", ((Button) activity.findViewById(R.id.logIn)).getText().toString());
        signIn(ANNA, ANNA_PASSWORD);

        assertEquals(SitesActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The login screen finishes once it hands over to site choice.
        assertTrue(activity.isFinishing());
        assertEquals(ANNA, PreferenceManager.getDefaultSharedPreferences(activity).getString("emailid", null));
    }

    @Test
    public void formChecksSendNothing() {
        // Each case is e-mail, password and expected toast: an empty e-mail, an e-mail without
        // "@", an empty password, and a seven-character password that fails the length check.
        String[][] cases = {
                {"", ANNA_PASSWORD, activity.getString(R.string.invalid_email_error_msg)},
                {"anna.example.com", ANNA_PASSWORD, activity.getString(R.string.invalid_email_error_msg)},
                {ANNA, "", activity.getString(R.string.enter_psw_error_msg)},
                {ANNA, "kort123", activity.getString(R.string.psw_length_check)},
        };
        // The latest toast is compared after each attempt, so each case's message must replace the
        // one before.
        for (String[] form : cases) {
            signIn(form[0], form[1]);
            assertEquals(form[2], ShadowToast.getTextOfLatestToast());
        }
        // The looper is drained before checking that nothing started, so work posted by the
        // attempts cannot slip past the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordOrFailedAnswerIsToldAndStays() {
        signIn(ANNA, "feilpassord");

        // Unlike the form checks, the wrong-password message appears only after a wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Brukernavn og passord"));

        // an error status without a body
        SERVER.failNext(500, "");
        // The queued 500 answer turns this correct password into a network-error dialog instead of
        // a sign-in.
        signIn(ANNA, ANNA_PASSWORD);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Network not found. Check your connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the Facebook button and runs LoginFacebookActivity, which hands the user back. */
    private void signInWithFacebook() {
        activity.findViewById(R.id.fb).performClick();
        // The Facebook button must start LoginFacebookActivity; starting it is what returns the
        // user to the login flow.
        Intent facebook = nextStartedActivity();
        assertEquals(LoginFacebookActivity.class.getName(), facebook.getComponent().getClassName());
        StoreRule.start(LoginFacebookActivity.class, facebook);
    }

    @Test
    public void linkedFacebookUserReachesHomeAndThenSiteChoice() {
        // Facebook user "10001" is already linked to ANNA, so the result goes to HomeActivity
        // rather than site choice.
        StandInAccount.signIn("10001", ANNA);
        signInWithFacebook();

        Intent home = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(ANNA, PreferenceManager.getDefaultSharedPreferences(activity).getString("emailid", null));
        // a Facebook sign-in has chosen no site yet
        StoreRule.start(HomeActivity.class, home);
        // HomeActivity then sends the user on to SitesActivity, because no site is stored.
        assertEquals(SitesActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownEmailIsLinkedToFacebookAndSignedIn() {
        // A Facebook user whose e-mail matches an existing account is linked during sign-in and
        // reaches HomeActivity with that e-mail stored.
        StandInAccount.signIn("20002", "ola@example.com");
        signInWithFacebook();

        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("ola@example.com", PreferenceManager.getDefaultSharedPreferences(activity).getString("emailid", null));
    }

    @Test
    public void facebookRefusals() {
        // Before any Facebook account is signed in on the device, the button starts nothing.
        activity.findViewById(R.id.fb).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This Facebook id is refused for ANNA's account, and an alert explains that it is linked
        // elsewhere.
        StandInAccount.signIn("30003", ANNA);
        signInWithFacebook();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("already linked with another"));

        // An e-mail with no account gives a toast instead; the login screen stays open and nothing
        // is started.
        StandInAccount.signIn("40004", "ukjent@example.com");
        signInWithFacebook();
        waitFor(() -> "Facebook is not linked to StreamApp".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
