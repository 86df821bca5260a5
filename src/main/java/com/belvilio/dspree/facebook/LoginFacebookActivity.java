package com.belvilio.dspree.facebook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belvilio.dspree.EventMessage;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Opened once Facebook's sign-in succeeds: asks Graph /me who signed in and hands that User to
 * LoginActivity over EventBus, then closes.
 */
public class LoginFacebookActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserRequest.makeUserRequest(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject me = response.getJSONObject();
                if (me != null) {
                    EventBus.getDefault().post(new EventMessage.MessageEvent(
                            new User(me.optString("id"), me.optString("email"))));
                }
                finish();
            }
        });
    }
}
