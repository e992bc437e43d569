// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

/** What InterstitialAd, RewardedVideoAd and NativeAd share: a listener and one AdRequest. */
abstract class LoadableAd<L extends AdListener> implements Ad {
    final AdRequest request;
    L adListener;

    LoadableAd(String placementId) {
        this.request = new AdRequest(this, placementId);
    }

    public void setAdListener(L adListener) {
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
