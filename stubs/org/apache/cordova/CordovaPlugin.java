// Stand-in for Cordova Android (the host that loads this plugin): only what the plugin uses.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

/** Base of a plugin; the host sets cordova and webView before the first execute. */
public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    /** Answers false: an action the plugin does not know, which the host reports as invalid. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        return false;
    }

    /** Called by the host when its activity goes away. */
    public void onDestroy() {
    }
}
