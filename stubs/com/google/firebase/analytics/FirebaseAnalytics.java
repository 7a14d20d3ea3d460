/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here):
 * events go to the Android log. It keeps the forms the code calls: logEvent, and the inner
 * client a with zzg(name, params).
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public final Client a = new Client();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        a.zzg(name, params);
    }

    public static class Client {
        public void zzg(String name, Bundle params) {
            Log.d("FA", name + " " + params);
        }
    }
}
