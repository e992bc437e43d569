// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

/** A banner: once loaded, a plain solid placeholder of its AdSize's height. */
public class AdView extends RelativeLayout implements Ad {
    private final AdRequest request;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.request = new AdRequest(this, placementId);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // Paints a fixed colour at the AdSize height, where the real AdView shows a fetched ad.
        request.load(adListener, () -> {
            setBackgroundColor(Color.rgb(0x1E, 0x63, 0xB4));
            setMinimumHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density + 0.5f));
        });
    }

    @Override
    public void destroy() {
        request.destroy();
    }
}
