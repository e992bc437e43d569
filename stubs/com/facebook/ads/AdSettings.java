// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
        Log.d("AdSettings", "Test devices: " + testDevices);
    }
}
