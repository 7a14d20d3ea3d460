/*
 * Stores the context in AppConfigHolder's static field and replaces its shared instance with a new
 * one on every call.
 */
package common.sdk;

import android.content.Context;

import app.coloring.core.config.AppConfigHolder;

/**
 * Gives the helpers that run outside any screen the application context.
 */
public class ContextInitializer {

    public static void init(Context context) {
        AppConfigHolder.appContext = context;
        AppConfigHolder.instance = new AppConfigHolder();
    }
}
