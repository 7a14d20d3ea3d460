/*
 * Stand-in for Facebook's app-events logger (com.facebook.android:facebook-core): analytics only,
 * so events go to the Android log. It keeps the members the code calls: activateApp, newLogger
 * and logEvent.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        // Logged only; the real logger queues events for upload.
        Log.d("AppEvents", eventName + " " + parameters);
    }
}
