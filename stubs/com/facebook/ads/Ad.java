// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

/** An ad that is requested with loadAd and released with destroy. */
public interface Ad {
    void loadAd();

    void destroy();
}
