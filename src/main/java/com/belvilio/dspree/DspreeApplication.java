/*
 * Initializes the Facebook SDK at process start and holds process-wide static state: the
 * pending-request flags that DetailsApplausActivity reads, and the application context.
 */
package com.belvilio.dspree;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;

public class DspreeApplication extends MultiDexApplication {

    public static boolean isFound;

    //token preauth flag
    public static boolean isPreAuthFound;

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        context = getApplicationContext();
    }
}
