// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad; shown, it is closed at once. */
public class InterstitialAd implements Ad {
    private final AdRequest request;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.request = new AdRequest(this, placementId);
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        request.load(adListener, null);
    }

    public boolean show() {
        request.post(() -> {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
            adListener.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy() {
        request.destroy();
    }
}
