/*
 * Wires AudienceNetworkSDK into a Robolectric activity whose content view is a WebView, then sets
 * the plugin's cordova and webView fields. call() runs one execute and drains the main looper
 * before the answer is read. wrapper() reports whatever now holds the web view. run() replays a
 * file of calls, printing each answer and a tree of that holder built by describe.
 */
package com.selrenix.plugin.audiencenetwork;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: does Cordova's part and no more. Runs each line "action JSON-args" of the file named
 * by -Dcalls through the plugin and prints what the JS side hears and what the web view's
 * wrapper holds.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The host's web view; public, since the plugin finds getView() by reflection. */
    public static class HostWebView implements CordovaWebView {
        private final WebView view;

        HostWebView(WebView view) {
            this.view = view;
        }

        @Override
        public Context getContext() {
            return view.getContext();
        }

        @Override
        public View getView() {
            return view;
        }
    }

    /** An activity whose content view is a web view, and the plugin joined to both. */
    static class Host {
        /**
         * setup() takes the activity through create, start and resume before the web view is
         * attached.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WebView webView = new WebView(activity);
        final AudienceNetworkSDK plugin = new AudienceNetworkSDK();

        Host() {
            activity.setContentView(webView);
            plugin.cordova = new CordovaInterface() {
                @Override
                public Activity getActivity() {
                    return activity;
                }
            };
            // Both plugin fields are filled before any execute, the order CordovaPlugin expects.
            plugin.webView = new HostWebView(webView);
        }

        /** Executes one call and runs the main looper; null when the action is invalid. */
        CallbackContext call(String action, String args) throws JSONException {
            CallbackContext callbackContext = new CallbackContext();
            boolean handled = plugin.execute(action, new JSONArray(args), callbackContext);
            // Without this drain, the stubs' posted load and show callbacks would not have run,
            // and the answer would still be null.
            shadowOf(Looper.getMainLooper()).idle();
            // null only for an unhandled action, so callers can tell it apart from a handled call
            // that sent no answer.
            return handled ? callbackContext : null;
        }

        ViewGroup wrapper() {
            // Whatever holds the web view now: the activity's content view at first, and a plugin
            // wrapper after a banner or native ad.
            return (ViewGroup) webView.getParent();
        }
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, such as dropped second answers, to standard output.
        ShadowLog.stream = System.out;
        // One Host for the whole file, so ads and wrappers carry over from line to line.
        Host host = new Host();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            if (line.isBlank()) {
                continue;
            }
            // Splits at the first whitespace run only, so the JSON may contain spaces; a line
            // holding just an action gets "[]" as its arguments.
            String[] call = line.trim().split("\\s+", 2);
            CallbackContext callbackContext = host.call(call[0], call.length > 1 ? call[1] : "[]");
            String answer = callbackContext == null ? "invalid action"
                    : callbackContext.getAnswer() == null ? "no answer" : callbackContext.getAnswer();
            System.out.println(call[0] + " " + answer);
            System.out.println("    " + describe(host.wrapper()));
        }
        host.plugin.onDestroy();
    }

    private static String describe(View view) {
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        // A WebView is itself a ViewGroup, so it is kept as a leaf to keep its own children out.
        // After createBanner this prints LinearLayout[WebView, AdView].
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            ViewGroup group = (ViewGroup) view;
            text.append('[');
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(i > 0 ? ", " : "").append(describe(group.getChildAt(i)));
            }
            text.append(']');
        }
        return text.toString();
    }
}
