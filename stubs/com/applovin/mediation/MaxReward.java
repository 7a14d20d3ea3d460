/*
 * Stand-in for AppLovin MAX's reward (com.applovin:applovin-sdk, not served here).
 */
package com.applovin.mediation;

public interface MaxReward {
}
