// Stand-in for the Facebook Android SDK (com.facebook), which needs Facebook's servers for the
// sign-in and for Graph /me; StandInAccount is the account on this device.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * The stand-in keeps no application state, so there is nothing to set up.
     */
    public static void sdkInitialize(Context context) {
    }
}
