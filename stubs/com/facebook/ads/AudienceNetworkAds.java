// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    private static Context context;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // This stub only records the context.
        AudienceNetworkAds.context = context;
        Log.d("AudienceNetworkAds", "Initialized for " + context);
    }
}
