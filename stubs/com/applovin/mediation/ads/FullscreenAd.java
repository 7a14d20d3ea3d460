/*
 * Stand-in for what AppLovin MAX's interstitial and rewarded ads share (com.applovin:applovin-sdk,
 * not served here). No network is reached: an ad loads at once (onAdLoaded on the main looper),
 * isReady() is then true, and showAd() plays the listener's display sequence on the main looper,
 * after which the ad must be loaded again.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd implements MaxAd {

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;
    MaxAdListener listener;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        final boolean shown = ready;
        ready = false;
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!shown) {
                listener.onAdDisplayFailed(this, -1);
                return;
            }
            listener.onAdDisplayed(this);
            onShown();
            listener.onAdHidden(this);
        });
    }

    /** What happens between displayed and hidden. */
    void onShown() {
    }
}
