/*
 * Stand-in for AppLovin MAX's rewarded ad (com.applovin:applovin-sdk, not served here); see
 * FullscreenAd for how it loads and shows. Showing it plays the whole video at once: started,
 * completed, the user rewarded, then hidden. One instance per ad unit, as in the SDK.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onShown() {
        MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        rewardedListener.onRewardedVideoStarted(this);
        rewardedListener.onRewardedVideoCompleted(this);
        rewardedListener.onUserRewarded(this, new MaxReward() {
        });
    }
}
