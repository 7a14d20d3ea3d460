/*
 * Keeps the player's coin and cash balances as strings in the "pbn" shared preferences, picks
 * random rewards from a strategy table, adds granted rewards to those balances and reports each
 * grant to analytics. refresh must run before getGain: it loads both balances, picks the strategy
 * (bundled pw_gain2.json for organic installs, otherwise the remote table or bundled
 * pw_gain.json), and on its first call registers for preference changes and starts a remote config
 * fetch that overrides the static tuning values. handleGain picks a reward tier from the current
 * cash and then a weighted entry. getGain adds the reward and commits it, and that commit reaches
 * the registered callbacks through onSharedPreferenceChanged.
 */
package com.belrirel.coloring.activities.gain;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.belrirel.coloring.App;

import e.support.text.builder.TextBuilder;
import app.common.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Process-wide singleton reached through getInstance; its balance and strategy fields are shared
 * by every caller.
 */
public class GainManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Added and removed under mLock and notified in insertion order by triggerGainCallBack.
     */
    public LinkedList<GainCallBack> callBacks = new LinkedList<>();

    public Object mLock = new Object();

    /**
     * Static defaults that the remote config listener in refresh replaces whenever the matching
     * key holds a non-empty value.
     */
    public static int InterCD = 30000;
    public static int GainCD = 30000;

    public static int ExchangeTip = 100;
    public static int ExchangeAmazon = 150000;

    /**
     * Overridden from the remote key "AdStrategy2", not "AdStrategy".
     */
    public static int AdStrategy = 3;

    public static double AllowDoubleCash = 1.0;

    /**
     * Active reward table used by handleGain; mRemoteStrategy keeps the last remote table so
     * refresh can switch back to it when the organic status changes.
     */
    public GainStrategy mStrategy = null;
    public GainStrategy mRemoteStrategy = null;

    public Random mRandom = new Random();

    /**
     * Balances stay null until refresh runs, and getGain and handleGain parse them, so refresh
     * must come first.
     */
    public String mCoinNum;
    public String mMoneyNum;

    public static String PBN = "pbn";
    public static String PBN_COIN = "pbn_coin";
    public static String PBN_MONEY = "pbn_money";

    /**
     * Makes the preference listener registration and the remote fetch happen once per process.
     */
    public boolean isRegister = false;

    /**
     * Organic status seen at the last strategy load; refresh reloads the table when it differs
     * from the current status.
     */
    public boolean isOrganic = false;

    public FirebaseRemoteConfig config;

    /**
     * The holder class is loaded, and the instance built, on first access.
     */
    public static class Holder {
        public static GainManager sInstance = new GainManager();
    }


    public GainManager() {

        config = FirebaseRemoteConfig.getInstance();
    }


    public static final GainManager getInstance() {
        return GainManager.Holder.sInstance;
    }

    /**
     * Null is ignored; adding the same callback twice makes it notified twice.
     */
    public void addGainCallBack(GainManager.GainCallBack callBack) {
        if (callBack == null) {
            return;
        }

        synchronized (mLock) {
            if (callBacks != null) {
                callBacks.add(callBack);
            }
        }
    }

    public String getCoinNum() {
        return mCoinNum;
    }

    /**
     * Requires refresh to have run, since the balance strings are parsed here. With isAd the
     * reward is doubled before it is added, and the reported value is doubled too.
     */
    public void getGain(Context context, GainResult result, boolean isAd, AppEventsLogger logger) {
        if (result == null) {
            return;
        }

        // A fixed en-US locale keeps '.' as the decimal separator, which Float.parseFloat needs
        // when this string is read back.
        Locale enlocale = new Locale("en", "US");

        if (result.isMoney) {
            float total = Float.parseFloat(mMoneyNum);
            float reward = Float.parseFloat(result.num);
            if (isAd) {
                reward *= 2;
            }
            total += reward;

            DecimalFormat fnum = (DecimalFormat) NumberFormat.getNumberInstance(enlocale);
            // At most two decimals with no trailing zeros or grouping: balance "1.5" plus reward
            // "0.25" doubled gives 2.0, stored as "2".
            fnum.applyPattern("###.##");
            mMoneyNum = String.valueOf(fnum.format(total));

            // The synchronous commit fires onSharedPreferenceChanged once refresh has registered
            // this instance, which rereads the value and notifies the callbacks.
            context.getSharedPreferences(PBN, 0).edit().putString(PBN_MONEY, mMoneyNum).commit();

            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "cash_grant", null);

            Bundle bundle1 = new Bundle();
            float value = Float.parseFloat(result.num);
            if (isAd) {
                value *= 2.0;
            }
            // Reported in hundredths as an int: a doubled reward of 0.25 gives 50.
            bundle1.putInt("value", Math.round(value * 100));
            logger.logEvent("cash_grant", bundle1);

            FirebaseAnalytics.getInstance(context).logEvent("cash_grant", bundle1);

        } else {
            int total = Integer.parseInt(mCoinNum);
            int reward = Integer.parseInt(result.num);
            if (isAd) {
                reward *= 2;
            }
            total += reward;

            mCoinNum = String.valueOf(total);

            // Same commit path as the cash branch: "120" plus a doubled "15" stores "150" and
            // notifies onCoin.
            context.getSharedPreferences(PBN, 0).edit().putString(PBN_COIN, mCoinNum).commit();

            AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), "token_grant", null);

            Bundle bundle2 = new Bundle();
            int coinNum = Integer.parseInt(result.num);
            if (isAd) {
                coinNum *= 2;
            }
            bundle2.putInt("value", coinNum);
            logger.logEvent("token_grant", bundle2);

            FirebaseAnalytics.getInstance(context).logEvent("token_grant", bundle2);
        }

    }

    public String getMoneyNum() {
        return mMoneyNum;
    }

    /**
     * Removes only the first entry that is the same instance. The loop stops right after removing,
     * so the iterator never advances over the modified list.
     */
    public void removeGainCallBack(GainManager.GainCallBack callBack) {
        if (callBack == null) {
            return;
        }

        synchronized (mLock) {
            for (GainManager.GainCallBack item : callBacks) {
                if (item != null && item == callBack) {
                    callBacks.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Calls refresh itself when no table is loaded yet. Tiers are scanned in list order, and the
     * first whose user_current_money exceeds the cash balance wins, so the JSON must list tiers by
     * ascending threshold: with thresholds 10 and 50, a balance of 12.3 selects the second tier.
     */
    public GainResult handleGain(Activity activity) {

        if (mStrategy == null) {
            refresh(activity);
        }

        GainStrategy.BoxRewardInfo rewardInfo = null;
        for (int idx = 0; idx < mStrategy.BoxRewardInfo.size(); idx++) {
            if (Float.parseFloat(mMoneyNum) < mStrategy.BoxRewardInfo.get(idx).user_current_money) {
                rewardInfo = mStrategy.BoxRewardInfo.get(idx);
                break;
            }
        }

        // Weighted pick: the chances of the entries are summed until the roll falls below the total
        GainStrategy.GainInfo gainInfo = null;
        // Roll 0–99 against running totals: with chances 60, 30, 10 a roll of 75 passes 60 and
        // stops at 90, picking the second entry. The chances cover every roll only when they sum
        // to at least 100.
        int nextInt = mRandom.nextInt(100);
        int chanceTotal = 0;
        for (int gainIdx = 0; gainIdx < rewardInfo.reward_info.size(); gainIdx++) {
            chanceTotal = chanceTotal + rewardInfo.reward_info.get(gainIdx).chance;
            if (nextInt < chanceTotal) {
                gainInfo = rewardInfo.reward_info.get(gainIdx);
                break;
            }
        }

        GainResult result = new GainResult();
        if (gainInfo.reward_type == 0) {
            result.isMoney = true;

            float f = TextBuilder.interpolate(Float.parseFloat(gainInfo.reward_size_max), Float.parseFloat(gainInfo.reward_size_min), mRandom.nextFloat(), Float.parseFloat(gainInfo.reward_size_min));
            // new BigDecimal(float) keeps the float's exact binary value, and setScale then rounds
            // half-up to two places: 0.125f gives "0.13".
            BigDecimal b = new BigDecimal(f);
            result.num = b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            result.isMoney = false;
            // nextInt excludes its bound, so coins fall in [min, max): min 10 and max 20 give 10
            // through 19.
            result.num = String.valueOf(mRandom.nextInt(Integer.parseInt(gainInfo.reward_size_max) - Integer.parseInt(gainInfo.reward_size_min)) + Integer.parseInt(gainInfo.reward_size_min));
        }

        return result;
    }

    /**
     * Lines are joined without separators. On an IOException the text read so far is returned.
     */
    private String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = App.instance.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public void refresh(Activity activity) {

        // Balances are reloaded on every call, defaulting to "0" when absent.
        mCoinNum = activity.getSharedPreferences(PBN, 0).getString(PBN_COIN, "0");
        mMoneyNum = activity.getSharedPreferences(PBN, 0).getString(PBN_MONEY, "0");

        if (mStrategy == null) {
            if (AppUtils.isOrganicInstall()) {
                isOrganic = true;
                mStrategy = new Gson().fromJson(getJson("pw_gain2.json"), GainStrategy.class);
            } else {
                isOrganic = false;
                if (mRemoteStrategy != null) {
                    mStrategy = mRemoteStrategy;
                } else {
                    mStrategy = new Gson().fromJson(getJson("pw_gain.json"), GainStrategy.class);
                }
            }
        } else if (AppUtils.isOrganicInstall() != isOrganic) {
            isOrganic = AppUtils.isOrganicInstall();

            if (isOrganic) {
                mStrategy = new Gson().fromJson(getJson("pw_gain2.json"), GainStrategy.class);
            } else {
                if (mRemoteStrategy != null) {
                    mStrategy = mRemoteStrategy;
                } else {
                    mStrategy = new Gson().fromJson(getJson("pw_gain.json"), GainStrategy.class);
                }
            }
        }

        if (!isRegister) {
            isRegister = true;

            // The singleton stays reachable, so this registration remains active for the life of
            // the process.
            activity.getSharedPreferences(PBN, 0).registerOnSharedPreferenceChangeListener(this);

            // Fetch and activate the remote config; the listener is bound to the activity's lifecycle
            OnCompleteListener<Boolean> listener = task -> {

                // Values are applied only when the task succeeded. Each key overrides its static
                // default only when its value is non-empty, and a non-numeric value makes the
                // parse throw inside this listener.
                if (task.isSuccessful()) {

                    if (!TextUtils.isEmpty(config.getString("InterCD"))) {
                        InterCD = Integer.parseInt(config.getString("InterCD"));
                    }

                    if (!TextUtils.isEmpty(config.getString("GainCD"))) {
                        GainCD = Integer.parseInt(config.getString("GainCD"));
                    }

                    if (!TextUtils.isEmpty(config.getString("ExchangeTip"))) {
                        ExchangeTip = Integer.parseInt(config.getString("ExchangeTip"));
                    }

                    if (!TextUtils.isEmpty(config.getString("ExchangeAmazon"))) {
                        ExchangeAmazon = Integer.parseInt(config.getString("ExchangeAmazon"));
                    }

                    // The remote table is always kept, but it becomes active only for non-organic
                    // installs.
                    if (!TextUtils.isEmpty(config.getString("GainStrategy"))) {
                        mRemoteStrategy = new Gson().fromJson(config.getString("GainStrategy"), GainStrategy.class);
                        if (!AppUtils.isOrganicInstall()) {
                            mStrategy = mRemoteStrategy;
                        }
                    }

                    if (!TextUtils.isEmpty(config.getString("AdStrategy2"))) {
                        AdStrategy = Integer.parseInt(config.getString("AdStrategy2"));
                    }

                    if (!TextUtils.isEmpty(config.getString("AllowDoubleCash"))) {
                        AllowDoubleCash = Double.parseDouble(config.getString("AllowDoubleCash"));
                    }
                }

            };

            config.fetchAndActivate().addOnCompleteListener(activity, listener);
        }

    }

    /**
     * Fires for any key in the "pbn" file; only the coin and money keys reload a field and notify
     * callbacks with the new string.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (TextUtils.equals(key, PBN_COIN)) {
            mCoinNum = sharedPreferences.getString(PBN_COIN, "0");
            triggerGainCallBack(mCoinNum, false);
        }

        if (TextUtils.equals(key, PBN_MONEY)) {
            mMoneyNum = sharedPreferences.getString(PBN_MONEY, "0");
            triggerGainCallBack(mMoneyNum, true);
        }

    }

    /**
     * ismoney picks onMoney over onCoin; null entries are skipped.
     */
    public void triggerGainCallBack(String num, boolean ismoney) {
        if (callBacks != null) {
            for (GainManager.GainCallBack callBack : callBacks) {
                if (callBack != null) {
                    if (ismoney) {
                        callBack.onMoney(num);
                    } else {
                        callBack.onCoin(num);
                    }
                }
            }
        }
    }

    /**
     * num holds a two-decimal string for cash and an integer string for coins.
     */
    public class GainResult {
        public String num;
        public boolean isMoney;
    }

    /**
     * Mirrors the JSON that Gson maps, so field names must match the JSON keys.
     */
    public class GainStrategy {

        public List<BoxRewardInfo> BoxRewardInfo;

        public class BoxRewardInfo {
            /**
             * Int threshold compared against the cash balance parsed as a float.
             */
            public int user_current_money;

            public List<GainInfo> reward_info;
        }

        public class GainInfo {
            /**
             * 0 means cash; any other value means coins.
             */
            public int reward_type;
            /**
             * Parsed as float for cash and as int for coins.
             */
            public String reward_size_min;
            public String reward_size_max;
            /**
             * Share of the 0–99 roll given to this entry.
             */
            public int chance;
        }

    }

    public interface GainCallBack {
        void onCoin(String num);

        void onMoney(String num);
    }


}
