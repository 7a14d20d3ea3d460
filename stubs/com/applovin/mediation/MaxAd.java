/*
 * Stand-in for AppLovin MAX's loaded ad (com.applovin:applovin-sdk, not served here).
 */
package com.applovin.mediation;

public interface MaxAd {

    String getAdUnitId();
}
