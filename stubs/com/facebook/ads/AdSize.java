// Stand-in for the Audience Network SDK, an ad service: plain, no network; only what the plugin calls.
package com.facebook.ads;

/** A banner's height in dp. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
