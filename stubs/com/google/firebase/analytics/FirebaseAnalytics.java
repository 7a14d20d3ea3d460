/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here):
 * events go to the Android log. It keeps the members the code calls: getInstance and logEvent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        // Logged only; the real library uploads events.
        Log.d("FA", name + " " + params);
    }
}
