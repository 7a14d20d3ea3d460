/*
 * Stand-in for AppsFlyer's attribution listener (com.appsflyer:af-android-sdk, not served at the
 * version the code uses). The stand-in SDK has no attribution data, so it never calls it.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String error);
}
