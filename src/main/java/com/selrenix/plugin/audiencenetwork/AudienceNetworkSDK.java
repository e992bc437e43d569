/*
 * Connects JavaScript calls to Audience Network ads inside a Cordova app: execute maps each action
 * string to a method that shows a banner, interstitial, rewarded video or native ad, removes a
 * banner or native ad, or initializes the SDK. Banner and native ads share one vertical
 * LinearLayout wrapper that takes the web view's place in its parent. The web view goes into the
 * wrapper first, and ad views are appended below it. Each ad kind is held in one field; a new
 * interstitial, rewarded or native request destroys the previous instance. View changes are posted
 * to the UI thread, and SDK listeners answer the callback context asynchronously.
 */
package com.selrenix.plugin.audiencenetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova instantiates this plugin and calls execute on it for each JavaScript call, so the fields
 * persist across calls and between the listener and UI-thread callbacks.
 */
public class AudienceNetworkSDK extends CordovaPlugin {

    /**
     * Set only when createBanner attaches a banner; while it is non-null, further createBanner
     * calls are refused until removeBanner clears it.
     */
    @Nullable
    private AdView adView;
    /**
     * Most recent interstitial request, destroyed on the next showInterstitial or in onDestroy.
     */
    private InterstitialAd interstitialAd;
    /**
     * Most recent rewarded video request, destroyed on the next showRewardVideo or in onDestroy.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Current native ad request; removeNative nulls it, which makes a pending render take its
     * error branch.
     */
    private NativeAd nativeAd;
    /**
     * Container around the card of the native ad currently shown; each render replaces it, so the
     * wrapper holds at most one.
     */
    private RelativeLayout nativeAdView;
    /**
     * Wrapper shared by banner and native ads, created lazily on first use; removing an ad takes
     * out only the ad's view, so the web view stays wrapped.
     */
    private LinearLayout parentView;

    /**
     * Returns false for any unrecognized action, which makes Cordova report an invalid action.
     * args.getString(0) throws JSONException when the first argument is missing, and that
     * exception propagates to Cordova.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        if (action.equals("createBanner")) {
            this.createBanner(args.getString(0), callbackContext);
            return true;
        }
        if (action.equals("removeBanner")) {
            this.removeBanner(callbackContext);
            return true;
        }
        if (action.equals("init")) {
            this.init(args, callbackContext);
            return true;
        }
        if (action.equals("showInterstitial")){
            this.showInterstitial(args.getString(0), callbackContext);
            return true;
        }
        if (action.equals("showRewardVideo")){
            this.showRewardVideo(args.getString(0), callbackContext);
            return true;
        }
        if (action.equals("nativeAd")) {
            this.nativeAd(args, callbackContext);
            return true;
        }
        if (action.equals("removeNative")) {
            this.removeNative(callbackContext);
            return true;
        }
        return false;
    }

    /**
     * Initializes the SDK with the activity. An optional first argument is an array such as
     * ["true", "deviceId"], which registers that id as a test device; any first value other than
     * "true" skips registration. An empty id sends an error first, and because a finished
     * CallbackContext ignores later results, the closing success is then dropped.
     */
    private void init(JSONArray args, CallbackContext callbackContext) throws JSONException {
        AudienceNetworkAds.initialize(cordova.getActivity());
        if(args.length() >0){
            JSONArray options = args.getJSONArray(0);
            if (options.length() > 0) {
                String testing = options.getString(0);
                if (testing != null && testing.equals("true")) {
                    String testingId =  options.getString(1);
                    if (testingId != null && testingId.length() != 0) {
                        AdSettings.addTestDevice(testingId);
                    } else {
                        callbackContext.error("Expected one non-empty string argument.");
                    }
                }
            }
        }
        callbackContext.success("Initialise Complete!");
    }
    /**
     * The AdView is built on the calling thread, but it is attached and loaded only inside the
     * posted UI-thread runnable. The callback reports whether the banner was attached, not whether
     * an ad loaded.
     */
    private void createBanner(String instId, final CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        if (instId == null || instId.length() == 0) {
            callbackContext.error("Expected one non-empty string argument.");
            return;
        }


        // Fixed 50 dp banner height; the banner takes this space below the web view, and the web
        // view shrinks to fit.
        final AdView adViewLocal = new AdView(activity, instId, AdSize.BANNER_HEIGHT_50);

        // The listener only logs. A load failure after the success callback has already been sent
        // appears only in the log.
        adViewLocal.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AudienceNetworkSDK", "Error: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        cordova.getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Read before wrapping. After the first wrap the web view's parent is
                        // parentView itself, so the block below is skipped and nothing is moved
                        // twice.
                        ViewGroup webViewParent = ((ViewGroup) getWebView().getParent());
                        if(AudienceNetworkSDK.this.parentView == null) {
                            // The wrapper uses the web view's context and is reused by the native
                            // ad path, so both ad kinds stack under the same web view.
                            AudienceNetworkSDK.this.parentView = new LinearLayout(webView.getContext());
                        }

                        // Wrap the web view in a vertical layout so the banner can sit below it
                        if(webViewParent != null && webViewParent != AudienceNetworkSDK.this.parentView) {
                            // The wrapper takes the web view's place in its old parent.
                            webViewParent.removeView(getWebView());

                            // The wrapper gets weight 0 in its old parent while the web view gets
                            // weight 1 inside it, so the web view fills whatever height the ads
                            // below leave free.
                            AudienceNetworkSDK.this.parentView.setOrientation(LinearLayout.VERTICAL);
                            AudienceNetworkSDK.this.parentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0F));
                            getWebView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
                            AudienceNetworkSDK.this.parentView.addView(getWebView());
                            webViewParent.addView(AudienceNetworkSDK.this.parentView);
                        }

                        // adViewLocal is never null here, so the real test is whether a banner is
                        // already shown. A second createBanner without removeBanner gets "Ad not
                        // received", and its new AdView is never attached or loaded.
                        if(adViewLocal != null && AudienceNetworkSDK.this.adView==null) {
                            AudienceNetworkSDK.this.parentView.addView(adViewLocal);
                            // Loading starts only after the view is in the layout; the field is
                            // set on the UI thread, the same thread that removeBanner uses to
                            // clear it.
                            adViewLocal.loadAd();
                            AudienceNetworkSDK.this.adView = adViewLocal;
                            // Raises the wrapper above sibling views in the old parent and asks
                            // for a new layout pass so the added banner is measured.
                            AudienceNetworkSDK.this.parentView.bringToFront();
                            AudienceNetworkSDK.this.parentView.requestLayout();
                            AudienceNetworkSDK.this.parentView.requestFocus();
                            callbackContext.success("Banner Ad Showen");
                        }
                        else{
                            callbackContext.error("Ad not received");
                        }
                    }
                }
        );

    }

    /**
     * All view and field changes happen inside the UI-thread runnable, keeping them ordered with
     * createBanner's runnable.
     */
    public void removeBanner(CallbackContext callbackContext) {
        if(adView != null){
            cordova.getActivity().runOnUiThread(            
                new Runnable() {
                    @Override
                    public void run() {
                        // Re-checked on the UI thread, since an earlier posted removeBanner may
                        // have cleared it. Detach from the wrapper before destroy so the layout
                        // no longer holds the released view.
                        if(adView != null){
                            AudienceNetworkSDK.this.parentView.removeView(adView);
                            adView.destroy();
                            adView = null;
                        }
                        callbackContext.success("Removed banner ad");
                    }
                }
            );
        }

    }

    /**
     * Each call requests a fresh interstitial and shows it as soon as it loads. The callback ends
     * with an error on a load failure, or with success once the user dismisses the ad.
     */
    private void showInterstitial(String instId, final CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        if (instId == null || instId.length() == 0) {
            callbackContext.error("Expected one non-empty string argument.");
            return;
        }

        // Each call destroys the held instance and replaces it with a new request.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The ad is bound to the activity and the given placement id.
        interstitialAd = new InterstitialAd(activity, instId);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("AudienceNetworkSDK", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("AudienceNetworkSDK", "Interstitial ad dismissed.");
                // The JS side hears success only when the interstitial is dismissed.
                callbackContext.success("Interstitial Ad Showen");
            }

            // Fires when loading fails. The error is sent before logging, so JavaScript sees the
            // failure even though the ad never shows.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                callbackContext.error("Unable to Load Ad");
                Log.e("AudienceNetworkSDK", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad immediately on load, so the call behaves as load-and-show, with no
            // separate show step.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("AudienceNetworkSDK", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("AudienceNetworkSDK", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("AudienceNetworkSDK", "Interstitial ad impression logged!");
            }
        });

        // Asynchronous: the method returns at once, and the listener above answers the callback
        // later.
        interstitialAd.loadAd();
    }

    /**
     * Works like showInterstitial with a rewarded video. Completion sends success and closing
     * sends an error with an empty message; whichever arrives first decides the JavaScript result,
     * because a finished CallbackContext ignores later results.
     */
    private void showRewardVideo(String instId, final CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        if (instId == null || instId.length() == 0) {
            callbackContext.error("Expected one non-empty string argument.");
            return;
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // Replaces the destroyed instance, so only the newest request's listener can answer a
        // callback.
        rewardedVideoAd = new RewardedVideoAd(activity, instId);

        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                callbackContext.error("Unable to Load Ad");
                Log.e("AudienceNetworkSDK", "Rewarded video ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                rewardedVideoAd.show();
                Log.d("AudienceNetworkSDK", "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d("AudienceNetworkSDK", "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression
                Log.d("AudienceNetworkSDK", "Rewarded video ad impression logged!");
            }

            // Success here is the only signal to JavaScript that the reward was earned.
            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded video played to the end
                Log.d("AudienceNetworkSDK", "Rewarded video completed!");
                callbackContext.success("SUCCESS REWARD");
            }

            // Closing before completion reports an error. Closing after completion is ignored by
            // the already finished callback.
            @Override
            public void onRewardedVideoClosed() {
                // The rewarded video ad was closed
                callbackContext.error("");
                Log.d("AudienceNetworkSDK", "Rewarded video ad closed!");
            }
        });

        rewardedVideoAd.loadAd();
    }

    /**
     * Expects the arguments [placementId, backgroundColor, cardColor, heightPx, cardRadiusDp,
     * shadowDp, paddingDp]. Parsing errors and bad colors are caught below, and the view is built
     * only after the ad loads.
     */
    private void nativeAd(JSONArray data, final CallbackContext callbackContext) {
        try {
            final Context context = cordova.getActivity();
            final String instId = data.getString(0);
            final String BG_COLOR = data.getString(1);
            final String CARD_COLOR = data.getString(2);
            // getInt throws JSONException for a missing or non-numeric entry, which the catch
            // below answers as an error.
            final int HEIGHT = data.getInt(3);
            final int CARD_RADIUS = data.getInt(4);
            final int SHADOW = data.getInt(5);
            final int PADDING = data.getInt(6);
            // Checks entries 0 to 5 for non-empty strings. getString returns numbers in string
            // form, so the numeric entries pass, and entry 6 has already been read by getInt.
            for (int i = 0; i < 6; i++) {
                if (data.getString(i) == null || data.getString(i).length() == 0) {
                    callbackContext.error("Expected one non-empty string argument.");
                    return;
                }
            }
            // Parsed here so that a color Color.parseColor rejects reaches the catch below
            // instead of throwing on the UI thread.
            final int BG_COLOR_VALUE = Color.parseColor(BG_COLOR);
            final int CARD_COLOR_VALUE = Color.parseColor(CARD_COLOR);

            // Releases the previous native ad before its field is overwritten; its container stays
            // in the wrapper until the next render replaces it.
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = new NativeAd(context, instId);

            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("AudienceNetworkSDK", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e("AudienceNetworkSDK", "Native ad failed to load: " + adError.getErrorMessage());
                    callbackContext.error("Native Ad not received");
                }

                // Rendering must happen on the UI thread, so the listener posts the whole view
                // build there.
                @Override
                public void onAdLoaded(Ad ad) {
                    cordova.getActivity().runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Same wrapping step as in createBanner; whichever of the two runs
                                // first creates the wrapper, and the other reuses it.
                                ViewGroup webViewParent = ((ViewGroup) getWebView().getParent());
                                if(AudienceNetworkSDK.this.parentView == null) {
                                    AudienceNetworkSDK.this.parentView = new LinearLayout(webView.getContext());
                                }

                                // Wrap the web view in a vertical layout so the native ad can sit below it
                                if(webViewParent != null && webViewParent != AudienceNetworkSDK.this.parentView) {
                                    webViewParent.removeView(getWebView());

                                    AudienceNetworkSDK.this.parentView.setOrientation(LinearLayout.VERTICAL);
                                    AudienceNetworkSDK.this.parentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.0F));
                                    getWebView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
                                    AudienceNetworkSDK.this.parentView.addView(getWebView());
                                    webViewParent.addView(AudienceNetworkSDK.this.parentView);
                                }



                                // Re-read on the UI thread, because removeNative may have nulled
                                // the field between the load and this runnable; in that case the
                                // error branch answers.
                                if (nativeAd != null) {
                                    // Builds the SDK's template view from the loaded ad's assets.
                                    View renderedAdView = NativeAdView.render(context, nativeAd);
                                    // Removes the previous container first, so repeated native
                                    // requests do not stack ads in the wrapper.
                                    if(nativeAdView !=null){
                                        AudienceNetworkSDK.this.parentView.removeView(nativeAdView);
                                        nativeAdView = null;
                                    }

                                    nativeAdView = new RelativeLayout(webView.getContext());
                                    nativeAdView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                    nativeAdView.setBackgroundColor(BG_COLOR_VALUE);
                                    // Convert dp values to pixels
                                    final float scale = cordova.getActivity().getResources().getDisplayMetrics().density;
                                    // Converts dp to pixels, with rounding to nearest: padding 5
                                    // at density 1.5 gives 5 * 1.5 + 0.5 = 8.0, which becomes 8
                                    // px.
                                    int pixels = (int) (PADDING * scale + 0.5f);
                                    nativeAdView.setPadding(pixels,pixels,pixels,pixels);
                                    final CardView cardView = new CardView(webView.getContext());
                                    cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    pixels = (int) (CARD_RADIUS * scale + 0.5f);
                                    cardView.setRadius(pixels);
                                    cardView.setCardBackgroundColor(CARD_COLOR_VALUE);
                                    pixels = (int) (SHADOW * scale + 0.5f);
                                    // The same shadow size sets both the maximum and the current
                                    // elevation. Compat padding reserves room inside the card so
                                    // the shadow is drawn within its bounds.
                                    cardView.setMaxCardElevation(pixels);
                                    cardView.setCardElevation(pixels);
                                    cardView.setUseCompatPadding(true);

                                    // HEIGHT is applied as raw pixels without density scaling,
                                    // unlike the radius, shadow and padding values, so the same
                                    // number looks shorter on denser screens.
                                    cardView.addView(renderedAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT));

                                    nativeAdView.addView(cardView);
                                    // Appended to the end of the wrapper, below the web view and
                                    // below any banner already present.
                                    AudienceNetworkSDK.this.parentView.addView(nativeAdView);

                                    AudienceNetworkSDK.this.parentView.bringToFront();
                                    AudienceNetworkSDK.this.parentView.requestLayout();
                                    AudienceNetworkSDK.this.parentView.requestFocus();
                                    // Success means the ad is on screen, not merely loaded.
                                    callbackContext.success("Native Ad Displayed");
                                }
                                else{
                                    callbackContext.error("Native Ad not received");
                                }
                            }
                        }
                    );
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d("AudienceNetworkSDK", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d("AudienceNetworkSDK", "Native ad impression logged!");
                }
            });

            // Request an ad
            nativeAd.loadAd();
        }catch(Exception e){
            // Covers only argument parsing and the request setup; rendering runs later on the UI
            // thread outside this try, and a caught exception here is answered as an error.
            Log.e("AUDIENCE NEWORK", e.getMessage());
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Runs on the UI thread like the render step, so it cannot interleave with a render in
     * progress. The wrapper stays around the web view.
     */
    public void removeNative(CallbackContext callbackContext) {
        if(nativeAd!=null){
            cordova.getActivity().runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if(nativeAd !=null){
                        nativeAd.destroy();
                    }
                    if(nativeAdView!=null){
                        parentView.removeView(nativeAdView);
                    }
                    nativeAd = null;
                    nativeAdView = null;
                    callbackContext.success("Removed native ad");
                }
            }
        );
        }

    }

    /**
     * CordovaWebView is not itself an Android View in every engine, so getView() is called by
     * reflection. When that lookup or call fails, the web view object is cast directly.
     */
    private View getWebView() {
        try {
            return (View) this.webView.getClass().getMethod("getView").invoke(this.webView);
        } catch (Exception e) {
            return (View)this.webView;
        }
    }

    /**
     * Releases every SDK ad object still held and nulls the fields. The views already placed in
     * the wrapper are left where they are.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if(rewardedVideoAd != null){
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        
        if(nativeAd != null){
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }
}
