/*
 * Stand-in for AppLovin MAX's rewarded-ad listener (com.applovin:applovin-sdk, not served here).
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
