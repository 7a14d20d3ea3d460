/*
 * Stand-in for SafeDK's start-up hook (instrumentation that AppLovin's build adds, not served
 * here): there is nothing to instrument, so it does nothing.
 */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
