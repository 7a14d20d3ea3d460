/*
 * Handles interstitial ad callbacks from the AppLovin MAX SDK. Each callback tells the screen
 * apart by a substring match on the listener activity's local class name, then acts on that
 * screen's static interstitial ad and retry counter. A successful load resets the counter, and a
 * failed load reloads after an exponentially growing delay. Hiding the ad or failing to show it
 * reloads at once, so an ad is kept ready. Each shown ad bumps a count and a timestamp in the
 * ADSRecord preferences and sends an impression event to AppsFlyer, Facebook and Firebase. The
 * activity field must be set before any callback arrives, since every callback dereferences it.
 */
package app.ads.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrirel.coloring.App;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import java.util.concurrent.TimeUnit;

public class InterstitialAdListener implements MaxAdListener {


    /**
     * Picks the branch in every callback. The two name checks are independent ifs, so a name
     * containing both substrings would run both branches.
     */
    public Activity activity;

    @Override
    public void onAdLoaded(MaxAd ad) {
        // getLocalClassName is relative to the app package, so contains still matches a class in a
        // subpackage such as color.draw.ColorDrawActivity.
        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            // Resetting to 0 makes the next failure start the backoff again at 2 seconds.
            ColorDrawActivity.retryAttemptInter = 0;
        }
        if (activity.getLocalClassName().contains("MainActivity")) {
            MainActivity.retryAttempt = 0;
        }


    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            // Reload the ad with 2^retryAttempt second delay, capped to 64 seconds.
            ColorDrawActivity.retryAttemptInter++;
            // Worked delays: after the first failure the counter is 1, giving 2^1 = 2 s, then 4,
            // 8, 16 and 32 s. From the sixth failure on, min caps the exponent at 6, giving 64000
            // ms. The counter itself keeps growing until onAdLoaded resets it.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, ColorDrawActivity.retryAttemptInter)));
            // The no-argument Handler binds to the calling thread's Looper, so this callback must
            // arrive on a thread that has one. The reload then runs on that thread after the
            // delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ColorDrawActivity.interstitialAd.loadAd();
                }
            }, delayMillis);

        }
        if (activity.getLocalClassName().contains("MainActivity")) {
            // Reload the ad with 2^retryAttempt second delay, capped to 64 seconds.
            MainActivity.retryAttempt++;
            // Same backoff as the coloring screen but against MainActivity's own counter, so the
            // two screens back off independently.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, MainActivity.retryAttempt)));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.interstitialAd.loadAd();
                }
            }, delayMillis);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            // Read-modify-write of the ADSRecord store. commit writes synchronously, so the new
            // count is persisted before the analytics calls run.
            SharedPreferences prefs = activity.getSharedPreferences("ADSRecord", Context.MODE_PRIVATE);
            int die = prefs.getInt("interAdCount", 0);
            // interTap defaults to an empty string and is forwarded as the tap parameter.
            String ad_position = prefs.getString("interTap", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("interAdCount", die + 1);
            // Impression time in epoch milliseconds.
            editor.putLong("lastInterTime", System.currentTimeMillis());
            editor.commit();

            // track the impression data
            AppsFlyerLib.getInstance().trackEvent(App.instance.getApplicationContext(), "ad_impression_all", null);
            // Facebook and Firebase receive the same bundle, while AppsFlyer gets only the event
            // name with no values.
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(App.instance.getApplicationContext());
            Bundle bundle = new Bundle();
            bundle.putString("type", "interstitial");
            bundle.putString("tap", ad_position);
            fbLogger.logEvent("ad_impression_all", bundle);
            FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression_all", bundle);

        }
        // Same bookkeeping as the branch above, using the same keys, so interAdCount and
        // lastInterTime cover impressions from both screens together.
        if (activity.getLocalClassName().contains("MainActivity")) {
            SharedPreferences prefs = activity.getSharedPreferences("ADSRecord", Context.MODE_PRIVATE);
            int die = prefs.getInt("interAdCount", 0);
            String ad_position = prefs.getString("interTap", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("interAdCount", die + 1);
            editor.putLong("lastInterTime", System.currentTimeMillis());
            editor.commit();

            // track the impression data
            AppsFlyerLib.getInstance().trackEvent(App.instance.getApplicationContext(), "ad_impression_all", null);
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(App.instance.getApplicationContext());
            Bundle bundle = new Bundle();
            bundle.putString("type", "interstitial");
            bundle.putString("tap", ad_position);
            fbLogger.logEvent("ad_impression_all", bundle);
            FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression_all", bundle);

        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            // Reloads right after the ad closes to prepare the next one; the retry counter is left
            // as it is.
            ColorDrawActivity.interstitialAd.loadAd();
        }
        if (activity.getLocalClassName().contains("MainActivity")) {
            MainActivity.interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        activity.getLocalClassName().contains("ColorDrawActivity");
        activity.getLocalClassName().contains("MainActivity");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        // A display failure reloads immediately, with no backoff delay.
        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            ColorDrawActivity.interstitialAd.loadAd();
        }

        if (activity.getLocalClassName().contains("MainActivity")) {
            MainActivity.interstitialAd.loadAd();
        }
    }


}
