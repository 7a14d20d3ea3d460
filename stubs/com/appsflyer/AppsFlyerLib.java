/*
 * Stand-in for AppsFlyer's SDK (com.appsflyer:af-android-sdk, not served at the version the code
 * uses): events go to the Android log; there is no attribution, so the conversion listener is
 * never called.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    /**
     * Does nothing, unlike the SDK.
     */
    public void startTracking(Application application) {
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Logged only, never sent, unlike the SDK.
        Log.d("AppsFlyer", eventName + " " + eventValues);
    }
}
