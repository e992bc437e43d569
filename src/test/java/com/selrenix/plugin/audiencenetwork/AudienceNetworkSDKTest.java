/*
 * Drives AudienceNetworkSDK through a fresh HostExample.Host in every test. Each action goes in as
 * a JSON argument string, and the main looper is drained so the ad stubs' posted callbacks run.
 * The test then checks the answer the JS side would hear and the views around the web view. setUp
 * saves the web view's first parent, so a test can tell whether the plugin moved the web view into
 * a new wrapper (whose parent is that saved view) or left it in place.
 */
package com.selrenix.plugin.audiencenetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.facebook.ads.AdView;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudienceNetworkSDKTest {
    /**
     * The one error answer for every empty string argument: an empty placement id, an empty test
     * device id or an empty colour.
     */
    private static final String NOT_EMPTY = "ERROR Expected one non-empty string argument.";
    /**
     * A placement id, two colours, then 300, 8, 4 and 10. The assertions read 300 as the card's
     * first child's height in raw pixels, and 8, 4 and 10 as card radius, card elevation and
     * container padding in dp; the second colour is never checked.
     */
    private static final String NATIVE_ARGS = "[\"1234_5678\", \"#FFFFFF\", \"#EEEEEE\", 300, 8, 4, 10]";

    private HostExample.Host host;
    /**
     * Parent of the web view before any call, compared by identity to detect wrapping.
     */
    private ViewGroup content;

    @Before
    public void setUp() {
        host = new HostExample.Host();
        content = host.wrapper();
    }

    /**
     * Throws a NullPointerException for an unknown action, because host.call then returns null, so
     * that case goes through host.call itself.
     */
    private String answer(String action, String args) throws Exception {
        return host.call(action, args).getAnswer();
    }

    private int px(int dp) {
        // Same rounding as Android's dp-to-pixel conversion: at density 2, px(10) is (int) (10 * 2
        // + 0.5) = 20; at density 1.5 it is (int) 15.5 = 15.
        return (int) (dp * host.activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Test
    public void initAnswersComplete() throws Exception {
        assertEquals("OK Initialise Complete!", answer("init", "[]"));
        assertEquals("OK Initialise Complete!", answer("init", "[[\"true\", \"device-1\"]]"));
    }

    @Test
    public void createBannerWrapsTheWebViewAndAddsTheBannerBelowIt() throws Exception {
        assertEquals("OK Banner Ad Showen", answer("createBanner", "[\"1234_5678\"]"));
        LinearLayout wrapper = (LinearLayout) host.wrapper();
        // The new LinearLayout took the web view's place under the old parent.
        assertSame(content, wrapper.getParent());
        assertEquals(LinearLayout.VERTICAL, wrapper.getOrientation());
        assertEquals(2, wrapper.getChildCount());
        assertSame(host.webView, wrapper.getChildAt(0));
        assertTrue(wrapper.getChildAt(1) instanceof AdView);
    }

    @Test
    public void removeBannerDetachesItAndAnswersNothingWithoutOne() throws Exception {
        answer("createBanner", "[\"1234_5678\"]");
        assertEquals("OK Removed banner ad", answer("removeBanner", "[]"));
        assertEquals(1, host.wrapper().getChildCount());
        // Handled but never answered, so the result is null, not an error, once no banner is left.
        assertNull(answer("removeBanner", "[]"));
    }

    @Test
    public void showInterstitialAnswersWhenDismissed() throws Exception {
        // Only arrives because host.call drains the looper after the stub shows and dismisses the
        // ad.
        assertEquals("OK Interstitial Ad Showen", answer("showInterstitial", "[\"1234_5678\"]"));
    }

    @Test
    public void showRewardVideoAnswersSuccessWhenWatched() throws Exception {
        assertEquals("OK SUCCESS REWARD", answer("showRewardVideo", "[\"1234_5678\"]"));
    }

    @Test
    public void nativeAdRendersIntoACardBelowTheWebView() throws Exception {
        assertEquals("OK Native Ad Displayed", answer("nativeAd", NATIVE_ARGS));
        ViewGroup wrapper = host.wrapper();
        assertSame(content, wrapper.getParent());
        RelativeLayout container = (RelativeLayout) wrapper.getChildAt(1);
        assertEquals(Color.WHITE, ((ColorDrawable) container.getBackground()).getColor());
        assertEquals(px(10), container.getPaddingLeft());
        CardView card = (CardView) container.getChildAt(0);
        assertEquals(px(8), card.getRadius(), 0f);
        assertEquals(px(4), card.getCardElevation(), 0f);
        // The height is used as given, with no dp conversion, unlike radius, elevation and
        // padding.
        assertEquals(300, card.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void removeNativeDropsTheContainerAndAnswersNothingWithoutOne() throws Exception {
        answer("nativeAd", NATIVE_ARGS);
        assertEquals("OK Removed native ad", answer("removeNative", "[]"));
        assertEquals(1, host.wrapper().getChildCount());
        assertNull(answer("removeNative", "[]"));
    }

    @Test
    public void onDestroyLeavesAnAdStillLoadingUnanswered() throws Exception {
        // Calls execute directly instead of through host.call, so the request is still queued when
        // onDestroy runs; the later drain must then deliver no answer.
        CallbackContext callbackContext = new CallbackContext();
        host.plugin.execute("showRewardVideo", new JSONArray("[\"1234_5678\"]"), callbackContext);
        host.plugin.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(callbackContext.getAnswer());
    }

    @Test
    public void initRejectsAnEmptyTestDeviceId() throws Exception {
        assertEquals(NOT_EMPTY, answer("init", "[[\"true\", \"\"]]"));
    }

    @Test
    public void aSecondBannerIsRefused() throws Exception {
        answer("createBanner", "[\"1234_5678\"]");
        // Refused, and the first banner stays: the wrapper still holds just the web view and one
        // banner.
        assertEquals("ERROR Ad not received", answer("createBanner", "[\"1234_5678\"]"));
        assertEquals(2, host.wrapper().getChildCount());
    }

    @Test
    public void anEmptyPlacementIdIsRejected() throws Exception {
        assertEquals(NOT_EMPTY, answer("createBanner", "[\"\"]"));
        // The rejected call left the web view unwrapped, and a valid id straight after still
        // succeeds.
        assertSame(content, host.wrapper());
        assertEquals("OK Banner Ad Showen", answer("createBanner", "[\"1234_5678\"]"));
        assertEquals(NOT_EMPTY, answer("showInterstitial", "[\"\"]"));
        assertEquals(NOT_EMPTY, answer("showRewardVideo", "[\"\"]"));
    }

    @Test
    public void failedLoadsAnswerErrors() throws Exception {
        // Fails the stubs' digits-underscore-digits check, so each load ends in onError.
        assertEquals("ERROR Unable to Load Ad", answer("showRewardVideo", "[\"not-an-id\"]"));
        assertEquals("ERROR Unable to Load Ad", answer("showInterstitial", "[\"not-an-id\"]"));
        assertEquals("ERROR Native Ad not received",
                answer("nativeAd", "[\"not-an-id\", \"#FFFFFF\", \"#EEEEEE\", 300, 8, 4, 10]"));
        assertSame(content, host.wrapper());
    }

    @Test
    public void nativeAdWithAnEmptyColourAttachesNothing() throws Exception {
        assertEquals(NOT_EMPTY, answer("nativeAd", "[\"1234_5678\", \"\", \"#EEEEEE\", 300, 8, 4, 10]"));
        assertSame(content, host.wrapper());
    }

    @Test
    public void aSecondNativeAdReplacesTheFirst() throws Exception {
        answer("nativeAd", NATIVE_ARGS);
        assertEquals("OK Native Ad Displayed",
                answer("nativeAd", "[\"1234_5678\", \"#000000\", \"#EEEEEE\", 300, 8, 4, 10]"));
        ViewGroup wrapper = host.wrapper();
        // Still two children, so the first native container was taken out before the new one went
        // in; the black background shows the survivor is the new one.
        assertEquals(2, wrapper.getChildCount());
        assertEquals(Color.BLACK, ((ColorDrawable) wrapper.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void anUnknownActionIsNotHandled() throws Exception {
        // Not a plugin action: execute returns false, and host.call maps that to null.
        assertNull(host.call("showBanner", "[]"));
    }
}
