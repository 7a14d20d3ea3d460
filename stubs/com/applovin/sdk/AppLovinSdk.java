/*
 * Stand-in for AppLovin's SDK entry point (com.applovin:applovin-sdk, not served here). There is
 * no ad network to reach: initialising does nothing, and the stand-in ads in
 * com.applovin.mediation.ads load on their own.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    /**
     * Empty, unlike the SDK's initialisation.
     */
    public static void initializeSdk(Context context) {
    }
}
