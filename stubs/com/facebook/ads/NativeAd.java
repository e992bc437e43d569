// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

import android.content.Context;

/** A native ad, drawn by NativeAdView.render once loaded. */
public class NativeAd implements Ad {
    private final AdRequest request;
    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.request = new AdRequest(this, placementId);
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        request.load(adListener, null);
    }

    @Override
    public void destroy() {
        request.destroy();
    }
}
