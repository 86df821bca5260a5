package com.belvilio.player.player.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Names this installation to the store's server: a random id made on first use and kept in
 * preferences of its own, which signing out leaves alone, and the device's maker and model.
 */
public class DrmDeviceInformation {

    private final String deviceId;

    public DrmDeviceInformation(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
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
