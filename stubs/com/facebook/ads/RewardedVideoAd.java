// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

import android.content.Context;

/** A video that rewards the user; shown, it plays to the end and closes. */
public class RewardedVideoAd implements Ad {
    private final AdRequest request;
    private RewardedVideoAdListener adListener;

    public RewardedVideoAd(Context context, String placementId) {
        this.request = new AdRequest(this, placementId);
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        request.load(adListener, null);
    }

    public boolean show() {
        request.post(() -> {
            adListener.onLoggingImpression(this);
            adListener.onRewardedVideoCompleted();
            adListener.onRewardedVideoClosed();
        });
        return true;
    }

    @Override
    public void destroy() {
        request.destroy();
    }
}
