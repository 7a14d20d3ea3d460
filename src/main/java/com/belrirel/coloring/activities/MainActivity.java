/*
 * Builds the main screen. It records the first-launch time once, stores the day count, wires the
 * pager to the bottom bar and publishes the views through MainViewHolder.instance. It then creates
 * both ads, points the shared static listeners at itself and starts loading. onResume points the
 * listeners back at this activity. startWithMission and onNewIntent work as a pair: the first
 * reuses the running instance, and the second switches to the Library tab and selects the
 * mission's category.
 */
package com.belrirel.coloring.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.library.LibraryFragment;
import com.belrirel.coloring.activities.main.MainViewPagerAdapter;
import com.belrirel.coloring.common.fragment.BaseActivity;

import java.lang.reflect.Field;

import app.ads.listeners.InterstitialAdListener;
import app.ads.listeners.RewardedAdListener;
import app.prefs.PrefsHelper;
import app.user.gift.GiftDayUtils;
import app.ui.holder.MainViewHolder;
import app.ui.widget.FixedDurationScroller;

/**
 * The launcher: the four tabs (Library, Featured, Daily, My Works) in a pager with the bottom bar.
 * It also owns the interstitial and rewarded ads and the listeners that every screen points at
 * itself while it is shown.
 */
public class MainActivity extends BaseActivity {

    public static final String EXTRA_MISSION_ID = "mission_id";
    public static final String EXTRA_MISSION_ACTION = "mission_action";

    public static MaxInterstitialAd interstitialAd;
    public static MaxRewardedAd rewardedAd;
    public static int retryAttempt;
    public static int rewardRetryAttempt;
    // Made with the class, so a screen restored without this one still finds them.
    public static InterstitialAdListener jMaxInterstitialAdListener = new InterstitialAdListener();
    public static RewardedAdListener jMaxRewardAdListener = new RewardedAdListener();

    public MainViewPagerAdapter pagerAdapter;

    /**
     * Brings the main screen back on the Library tab with the category of a mission selected.
     */
    public static void startWithMission(Context context, String categoryId, int action) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes any screens above an existing instance and delivers the
        // extras to onNewIntent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_MISSION_ID, categoryId);
        intent.putExtra(EXTRA_MISSION_ACTION, action);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written only while the key is absent, so later launches never overwrite the first-launch
        // time.
        if (!PrefsHelper.getPrefs().contains("user_first_launch_time")) {
            PrefsHelper.getEditor(PrefsHelper.getPrefs()).putLong("user_first_launch_time", System.currentTimeMillis());
            PrefsHelper.commitEditor();
        }
        // The daily pictures are asked for up to the day count since the first launch.
        PrefsHelper.putInt("user_already_day", GiftDayUtils.getDaysSinceLaunch());
        setContentView(R.layout.activity_main);

        MainViewHolder holder = new MainViewHolder();
        holder.coordinator = findViewById(R.id.coordinator);
        holder.pager = findViewById(R.id.main_pager);
        holder.bottomBar = findViewById(R.id.bottom_bar);
        // Published before anything reads it; goToTab and onNewIntent find the pager and the bar
        // through this static field.
        MainViewHolder.instance = holder;

        injectScroller(holder.pager);
        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        // Keeps every page alive; with four tabs the limit is 3, so switching tabs never destroys
        // a fragment.
        holder.pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        holder.pager.setAdapter(pagerAdapter);
        holder.bottomBar.setupViewPager(holder.pager);
        holder.bottomBar.setOnTabSelectedListener((pos, isUserInput) -> holder.pager.setCurrentItem(pos));

        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        interstitialAd.setListener(jMaxInterstitialAdListener);
        rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", this);
        rewardedAd.setListener(jMaxRewardAdListener);
        // Pointed at this activity before loadAd, so callbacks from these first loads find it.
        jMaxInterstitialAdListener.activity = this;
        jMaxRewardAdListener.setActivity(this);
        interstitialAd.loadAd();
        rewardedAd.loadAd();
    }

    /** Tab changes scroll for a fixed time, whatever the distance. */
    private void injectScroller(ViewPager pager) {
        try {
            // If the private field cannot be found or set, a stack trace is printed and the pager
            // keeps its default scrolling.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(pager, new FixedDurationScroller(this));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pointed back here because another screen may have taken the shared listeners while this
        // one was covered.
        jMaxInterstitialAdListener.activity = this;
        jMaxRewardAdListener.setActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String categoryId = intent.getStringExtra(EXTRA_MISSION_ID);
        // An intent with no mission id changes nothing here.
        if (categoryId != null) {
            goToTab(0);
            // The cast assumes page 0 is the Library fragment; the action defaults to 0 when the
            // extra is missing.
            LibraryFragment library = (LibraryFragment) pagerAdapter.instantiateItem(MainViewHolder.instance.pager, 0);
            library.selectCategoryTab(categoryId, intent.getIntExtra(EXTRA_MISSION_ACTION, 0));
        }
    }

    public void goToTab(int position) {
        MainViewHolder.instance.pager.setCurrentItem(position);
        // Sets the bar's checked tab as well as the page, so both stay in step when the change
        // does not come from a bar tap.
        MainViewHolder.instance.bottomBar.setCheckPos(position);
    }
}
