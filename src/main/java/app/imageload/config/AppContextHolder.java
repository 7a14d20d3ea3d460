package app.imageload.config;

import android.content.Context;

/**
 * Holds static fields only. Both stay null until something assigns them.
 */
public class AppContextHolder {
    public static Context appContext;
    public static AppContextHolder instance;


}
