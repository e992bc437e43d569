// Stand-in for Cordova Android (the host that loads this plugin): only what the plugin uses.
package org.apache.cordova;

import android.app.Activity;

/** What the host hands a plugin: the activity that holds the web view. */
public interface CordovaInterface {
    Activity getActivity();
}
