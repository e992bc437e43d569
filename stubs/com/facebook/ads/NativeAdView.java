// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class NativeAdView {
    private NativeAdView() {
    }

    /** A plain solid placeholder for the native ad, in another colour than the banner's. */
    public static View render(Context context, NativeAd nativeAd) {
        // Ignores nativeAd and returns a fixed-colour View.
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(0xE0, 0x8A, 0x1E));
        return view;
    }
}
