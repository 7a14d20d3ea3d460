/*
 * Static slots for the application context and a shared instance; getInstance only returns the
 * field and never creates one.
 */
package app.coloring.core.config;

import android.content.Context;

/**
 * Holds static fields only. Both stay null until ContextInitializer assigns them.
 */
public class AppConfigHolder {
    public static Context appContext;
    public static AppConfigHolder instance;

    public static AppConfigHolder getInstance() {
        return instance;
    }
}
