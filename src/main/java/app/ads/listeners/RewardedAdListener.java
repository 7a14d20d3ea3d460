/*
 * Handles rewarded ad callbacks from the AppLovin MAX SDK for three screens, told apart by
 * substring matches on the listener activity's local class name. On the coloring screen, a
 * completed video sets rewardEarned. When the ad is then hidden, that flag decides whether a gain
 * is granted (doubled or plain) or a tip is processed; the tips view is refreshed and a new ad
 * loaded either way. On the main and theme screens, completion sets rewardPending, and hiding the
 * ad then opens the coloring screen for pendingPicId. Failed loads retry with exponential backoff,
 * and each completion records counts and sends impression events to AppsFlyer, Facebook and
 * Firebase.
 */
package app.ads.listeners;

import app.prefs.PrefsHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belrirel.coloring.App;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.gain.GainManager;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import java.util.concurrent.TimeUnit;

public class RewardedAdListener implements MaxRewardedAdListener {
    /**
     * Static, so shared by every listener instance. Set in onRewardedVideoCompleted only for the
     * coloring screen and consumed once in onAdHidden.
     */
    public static boolean rewardEarned;
    public Activity activity;
    /**
     * Reward dialog dismissed once a gain is granted; null is allowed and checked before use.
     */
    public Dialog dialog;
    /**
     * Gain handed to GainManager when the reward is collected.
     */
    public GainManager.GainResult gainResult;
    public AppEventsLogger eventsLogger;
    /**
     * Set on completion from the main or theme screen. onAdHidden consumes it, but only when
     * pendingPicId is also non-null.
     */
    public static boolean rewardPending = false;
    public static String pendingPicId = null;
    /**
     * Passed along with pendingPicId when the coloring screen is opened.
     */
    public static String pendingSource = null;

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            Log.i("ColorDraw","REWARD onAdLoaded");
            // Refreshes the tips view only when its controller exists. runOnUiThread posts the
            // work if called off the UI thread and runs it at once otherwise.
            if (ColorDrawActivity.colorDrawTipsController != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ColorDrawActivity.refreshTipsView(true);
                    }
                });
            }

            // Resetting to 0 makes the next failure start the backoff again at 2 seconds.
            ColorDrawActivity.retryAttemptReward = 0;
        }
        if (activity.getLocalClassName().contains("MainActivity")) {
            MainActivity.rewardRetryAttempt = 0;
        }
        // The theme screen shares MainActivity's counter and ad, so success on either screen
        // resets the same backoff.
        if (activity.getLocalClassName().contains("ThemeActivity")) {
            MainActivity.rewardRetryAttempt = 0;
        }


    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            // Reload the ad with 2^retryAttempt second delay, capped to 64 seconds.
            ColorDrawActivity.retryAttemptReward++;
            // Delay is 2^min(6, n) seconds: 2 s after the first failure, 4 s after the second,
            // capped at 64 s from the sixth failure on.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, ColorDrawActivity.retryAttemptReward)));
            // The no-argument Handler uses the calling thread's Looper, so this callback must
            // arrive on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ColorDrawActivity.rewardedAd.loadAd();
                }
            }, delayMillis);
        }

        if (activity.getLocalClassName().contains("MainActivity")) {
            // Reload the ad with 2^retryAttempt second delay, capped to 64 seconds.
            MainActivity.rewardRetryAttempt++;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, MainActivity.rewardRetryAttempt)));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.rewardedAd.loadAd();
                }
            }, delayMillis);
        }

        if (activity.getLocalClassName().contains("ThemeActivity")) {
            MainActivity.rewardRetryAttempt++;
            // Increments the counter shared with the main screen, so failures seen from either
            // screen lengthen the next delay for both.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, MainActivity.rewardRetryAttempt)));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.rewardedAd.loadAd();
                }
            }, delayMillis);
        }

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        activity.getLocalClassName().contains("ColorDrawActivity");
        activity.getLocalClassName().contains("MainActivity");
        activity.getLocalClassName().contains("ThemeActivity");
    }

    @Override
    public void onAdHidden(MaxAd ad) {

        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            // Runs on the UI thread because it may dismiss the dialog and refresh views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before granting, so a later hide without a new completed
                    // video grants nothing.
                    if (rewardEarned) {
                        rewardEarned = false;
                        // The double-collect path grants the gain with true, then the tips refresh
                        // and the reload below run as on every path.
                        if (ColorDrawActivity.isClickDoubleCollect) {
                            GainManager.getInstance().getGain(activity, gainResult, true, eventsLogger);
                            ColorDrawActivity.isClickDoubleCollect = false;
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else {
                            // Plain-collect path: the gain is granted with false, and both flags
                            // are cleared so the next reward starts from neither path.
                            if (ColorDrawActivity.isClickDoubleCollectButCollect) {
                                GainManager.getInstance().getGain(activity, gainResult, false, eventsLogger);
                                ColorDrawActivity.isClickDoubleCollect = false;
                                ColorDrawActivity.isClickDoubleCollectButCollect = false;
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                // Neither collect flag is set, so the reward is spent on a tip for
                                // the current picture.
                                ColorDrawActivity.mViewMediator.processTips(activity, ColorDrawActivity.mPicId, eventsLogger);
                            }
                        }
                    }


                    // Runs whether or not a reward was earned, so closing early still refreshes
                    // the tips view and loads the next ad.
                    ColorDrawActivity.refreshTipsView(false);
                    ColorDrawActivity.rewardedAd.loadAd();
                }
            });
        }

        if (activity.getLocalClassName().contains("MainActivity")) {
            // Opens the coloring screen only if the video completed here and a picture id is
            // present. Both flags are reset afterwards so the screen does not open a second time.
            if (rewardPending && pendingPicId != null) {
                ColorDrawActivity.startActivity(activity, pendingPicId, pendingSource);
                rewardPending = false;
                pendingPicId = null;
            }
        }

        if (activity.getLocalClassName().contains("ThemeActivity")) {
            if (rewardPending && pendingPicId != null) {
                ColorDrawActivity.startActivity(activity, pendingPicId, pendingSource);
                rewardPending = false;
                pendingPicId = null;
            }
        }

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        activity.getLocalClassName().contains("ColorDrawActivity");
        activity.getLocalClassName().contains("MainActivity");
        activity.getLocalClassName().contains("ThemeActivity");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same refresh and reload as after hiding, but nothing is granted.
                        ColorDrawActivity.refreshTipsView(false);
                        ColorDrawActivity.rewardedAd.loadAd();
                    }
                });
        }

        if (activity.getLocalClassName().contains("MainActivity")) {
            MainActivity.rewardedAd.loadAd();
        }

        if (activity.getLocalClassName().contains("ThemeActivity")) {
            MainActivity.rewardedAd.loadAd();
        }
    }

    /**
     * Replaces the screen that later callbacks act on; a null activity throws here, in the log
     * call.
     */
    public void setActivity(Activity activity) {
        Log.w("kook", "setsActivity: " + activity.getLocalClassName());
        this.activity = activity;
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        activity.getLocalClassName().contains("ColorDrawActivity");
        activity.getLocalClassName().contains("MainActivity");
        activity.getLocalClassName().contains("ThemeActivity");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        // Every video watched counts towards its achievement.
        PrefsHelper.putInt("rewardAdCount", PrefsHelper.getInt("rewardAdCount", 0) + 1);

        // The PrefsHelper counter above is bumped for every screen; each branch below also bumps
        // rewardAdCount in the ADSRecord preferences.
        if (activity.getLocalClassName().contains("ColorDrawActivity")) {
            // Read and cleared in onAdHidden to grant the reward.
            rewardEarned = true;
            // track the impression data
            SharedPreferences prefs = App.instance.getSharedPreferences("ADSRecord", Context.MODE_PRIVATE);
            int die = prefs.getInt("rewardAdCount", 0);
            // rewardTap defaults to an empty string and is sent as the tap parameter.
            String ad_position = prefs.getString("rewardTap", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("rewardAdCount", die + 1);
            // commit writes synchronously, so the count is stored before the events are sent.
            editor.commit();
            AppsFlyerLib.getInstance().trackEvent(App.instance, "ad_impression_all", null);
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(App.instance);
            Bundle bundle = new Bundle();
            // The type value separates these events from the interstitial ones, which share the
            // ad_impression_all name.
            bundle.putString("type", "rewardvideo");
            bundle.putString("tap", ad_position);
            fbLogger.logEvent("ad_impression_all", bundle);
            FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression_all", bundle);
        }

        if (activity.getLocalClassName().contains("MainActivity")) {
            // Only marks the reward here; the picture opens later, once the ad is hidden.
            rewardPending = true;
            // track the impression data
            SharedPreferences prefs = App.instance.getSharedPreferences("ADSRecord", Context.MODE_PRIVATE);
            int die = prefs.getInt("rewardAdCount", 0);
            String ad_position = prefs.getString("rewardTap", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("rewardAdCount", die + 1);
            editor.commit();
            AppsFlyerLib.getInstance().trackEvent(App.instance, "ad_impression_all", null);
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(App.instance);
            Bundle bundle = new Bundle();
            bundle.putString("type", "rewardvideo");
            bundle.putString("tap", ad_position);
            fbLogger.logEvent("ad_impression_all", bundle);
            FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression_all", bundle);
        }

        if (activity.getLocalClassName().contains("ThemeActivity")) {
            // The theme screen follows the same path as the main screen: it marks the reward here
            // and opens the picture on hide.
            rewardPending = true;
            // track the impression data
            SharedPreferences prefs = App.instance.getSharedPreferences("ADSRecord", Context.MODE_PRIVATE);
            int die = prefs.getInt("rewardAdCount", 0);
            String ad_position = prefs.getString("rewardTap", "");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("rewardAdCount", die + 1);
            editor.commit();
            AppsFlyerLib.getInstance().trackEvent(App.instance, "ad_impression_all", null);
            AppEventsLogger fbLogger = AppEventsLogger.newLogger(App.instance);
            Bundle bundle = new Bundle();
            bundle.putString("type", "rewardvideo");
            bundle.putString("tap", ad_position);
            fbLogger.logEvent("ad_impression_all", bundle);
            FirebaseAnalytics.getInstance(App.instance).logEvent("ad_impression_all", bundle);
        }

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        activity.getLocalClassName().contains("ColorDrawActivity");
        activity.getLocalClassName().contains("MainActivity");
        activity.getLocalClassName().contains("ThemeActivity");
    }
}
