// Stand-in for Google Cast (play-services-cast-framework), whose only served version lacks members
// the app calls and can't load under Robolectric; no Cast device can be had here. See
// StandInCastDevice.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class CastContext {

    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager();

    public static CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * The stand-in follows no activity's life, so there is nothing to register.
     */
    public void registerLifecycleCallbacksBeforeIceCreamSandwich(FragmentActivity activity, Bundle savedInstanceState) {
    }
}
