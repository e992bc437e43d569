// Stand-in for Cordova Android (the host that loads this plugin): only what the plugin uses.
package org.apache.cordova;

import android.util.Log;

/** Carries one call's answer back to the JS side; only the first answer is sent. */
public class CallbackContext {
    private String answer;

    public void success(String message) {
        send("OK " + message);
    }

    public void error(String message) {
        send("ERROR " + message);
    }

    private void send(String result) {
        if (answer != null) {
            Log.w("CallbackContext", "Dropped a second answer: " + result);
            return;
        }
        // Stored only, whereas Cordova sends the result to the JS side.
        answer = result;
    }

    /** What the JS side heard: "OK message" or "ERROR message", or null while unanswered. */
    public String getAnswer() {
        return answer;
    }
}
