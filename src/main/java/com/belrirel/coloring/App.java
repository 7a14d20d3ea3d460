/*
 * Sets up process-wide state when the application starts. It installs MultiDex before onCreate and
 * publishes itself through the static instance. Then, only in the process whose name equals the
 * package name, it loads the Rubik fonts from assets, sets render and image-loader options,
 * records whether the default locale is right-to-left, and starts the analytics, attribution and
 * ad libraries. In any other process the fonts, typeface and RTL flag stay at their defaults.
 */
package com.belrirel.coloring;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.text.TextUtilsCompat;
import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.analytics.attribution.ConversionListener;
import render.config.RenderConfig;
import e.j.a.i.style.FontSet;
import common.sdk.ContextInitializer;

import java.util.Locale;

public class App extends Application {

    public Typeface regularTypeface;
    /**
     * Assigned in onCreate before the main-process check, so it is set in every process once
     * onCreate has begun, and is null before that.
     */
    public static App instance;

    /**
     * Stays null outside the main process because onCreate returns before creating it.
     */
    public FontSet fonts;
    /**
     * Computed once in onCreate from the locale current at that moment.
     */
    public boolean isRtl;

    /**
     * Width in pixels of the default display as reported by the window manager.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes outside the primary dex can load during start-up.
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/belrirel/coloring/App;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        App.instance = this;

        // Only initialize in the main process
        String packageName = getApplicationContext().getPackageName();
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // Stays empty if the activity manager is unavailable or no entry has this pid, and then
        // the equality test below makes onCreate return early.
        String processName = "";
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
                if (info.pid == myPid) {
                    processName = info.processName;
                }
            }
        }
        // A secondary process has a name that differs from the package name, for example one
        // ending in ":remote". It stops here, so the fonts and libraries below are set up only in
        // the main process.
        if (!packageName.equals(processName)) return;

        Log.i("ColorApp", "LanguageFlag = null");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Rubik-Regular.ttf");

        fonts = new FontSet();
        fonts.light = Typeface.createFromAsset(getAssets(), "Rubik-Light.ttf");
        fonts.medium = Typeface.createFromAsset(getAssets(), "Rubik-Medium.ttf");
        fonts.regular = Typeface.createFromAsset(getAssets(), "Rubik-Regular.ttf");


        RenderConfig.lowMemory = true;
        // The image loader that the picture grid uses.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RenderConfig.sampleSizeNormal = 4;
        RenderConfig.sampleSizeLarge = 1024;

        // For example, an Arabic or Hebrew default locale yields LAYOUT_DIRECTION_RTL, which sets
        // isRtl to true.
        int dir = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (dir != View.LAYOUT_DIRECTION_RTL) {
            isRtl = false;
        } else {
            isRtl = true;
        }

        ContextInitializer.init(getApplicationContext());

        //facebook
        AppEventsLogger.activateApp(this);

        // The Mobile Ads SDK reports completion to InitListener.
        MobileAds.initialize(this,
                new InitListener(this)
        );

        ConversionListener conversionListener = new ConversionListener(this);

        // The listener is handed to AppsFlyer as its conversion-data callback.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, getApplicationContext());
        // Tracking starts only after init above has given the SDK its key and listener.
        AppsFlyerLib.getInstance().startTracking(this);

        AppLovinSdk.initializeSdk(this);

        UMConfigure.init(this,null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

}
