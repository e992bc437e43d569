// Stand-in for Cordova Android (the host that loads this plugin): only what the plugin uses.
package org.apache.cordova;

import android.content.Context;
import android.view.View;

/** The host's web view, as a plugin sees it. */
public interface CordovaWebView {
    Context getContext();

    View getView();
}
