package com.belvilio.launcher;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.belvilio.StoreRule;
import com.belvilio.dspree.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StoreRule store = new StoreRule();

    @Test
    public void launcherShowsTheFormWhichRefusesABadEmail() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("Logg inn", ((Button) activity.findViewById(R.id.logIn)).getText().toString());

        ((EditText) activity.findViewById(R.id.user_name_edit)).setText("anna.example.com");
        ((EditText) activity.findViewById(R.id.user_psw_edit)).setText(StoreRule.ANNA_PASSWORD);
        activity.findViewById(R.id.logIn).performClick();
        assertEquals(activity.getString(R.string.invalid_email_error_msg), ShadowToast.getTextOfLatestToast());
    }
}
