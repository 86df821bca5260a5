package com.belvilio.player.player.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * Names this installation to the store's server: a random id made on first use and kept in the
 * default preferences, and the device's maker and model.
 */
public class DrmDeviceInformation {

    private static final String DEVICE_ID_KEY = "device_id";

    private final String deviceId;

    public DrmDeviceInformation(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String id = preferences.getString(DEVICE_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, id).apply();
        }
        deviceId = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceFriendlyName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
