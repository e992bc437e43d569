// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/**
 * One ad's requests: each answer comes later on the main thread, and none after destroy. A
 * placement id shaped like Audience Network's, digits "_" digits, loads; any other fails.
 */
final class AdRequest {
    private static final Pattern PLACEMENT_ID = Pattern.compile("\\d+_\\d+");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Ad ad;
    private final String placementId;
    private boolean destroyed;

    AdRequest(Ad ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
    }

    void load(AdListener listener, Runnable beforeLoaded) {
        post(() -> {
            // This stub decides from the id's shape alone and answers on the main looper without
            // any request, whereas the real SDK fetches ads from its servers.
            if (placementId == null || !PLACEMENT_ID.matcher(placementId).matches()) {
                listener.onError(ad, new AdError("Invalid placement id: " + placementId));
                return;
            }
            if (beforeLoaded != null) {
                beforeLoaded.run();
            }
            listener.onAdLoaded(ad);
        });
    }

    void post(Runnable callback) {
        mainHandler.post(() -> {
            if (!destroyed) {
                callback.run();
            }
        });
    }

    void destroy() {
        destroyed = true;
    }
}
