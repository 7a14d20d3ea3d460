/*
 * Stand-in for Facebook's app-events logger (com.facebook.android:facebook-core): analytics only,
 * so events go to the Android log. It keeps the forms the code calls: the static a(Application)
 * (activateApp), logEvent, and the inner logger a with f(name, params).
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    public final Impl a = new Impl();

    public static void a(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        a.f(eventName, parameters);
    }

    public static class Impl {
        public void f(String eventName, Bundle parameters) {
            Log.d("AppEvents", eventName + " " + parameters);
        }
    }
}
