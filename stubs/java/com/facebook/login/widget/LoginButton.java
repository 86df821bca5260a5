// Stand-in for the Facebook Android SDK: the login button signs in the account on this device
// (StandInAccount); with none, the sign-in is left, as a user who closes Facebook's dialog does.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInAccount;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The account's e-mail is always given, so the permissions asked for change nothing here.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (callback != null) {
            AccessToken token = StandInAccount.logIn();
            if (token == null) {
                callback.onCancel();
            } else {
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult());
            }
        }
        return handled;
    }
}
