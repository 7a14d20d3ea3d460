/*
 * Lets the user spend coins on hint packs, on a screen that shows either the money panel or the
 * coin panel. initGain reads the balances from GainManager and registers a callback that keeps the
 * labels and mCurrentCoin/mCurrentMoney current; onDestroy unregisters it. initView must run after
 * initGain because it parses mCurrentCoin. It sizes the images and option rows from the display
 * width and highlights the hint option when the user can afford it. onClick compares the balance
 * with prices parsed from strings. Buying hints deducts the price, writes the new balance to
 * shared preferences and adds to the paid-hint count.
 */
package com.belrirel.coloring.activities.gain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrirel.coloring.R;
import com.belrirel.coloring.common.fragment.BaseActivity;

import app.prefs.CustomToast;
import app.prefs.PrefsHelper;
import app.common.util.AppUtils;

public class ExchangeAcitivtiy extends BaseActivity implements View.OnClickListener {
    public View gotIt;

    public View mBack;
    public ImageView ivAmazon, ivTips;
    public TextView tvCoinNum, tvMoneyNum, tvExchangeTipCoin, tvExchangeTipNum, tvExchangeAmazonCoin, tvExchangeAmazonNum;
    public View mMoneyContent, mCoinContent;
    public RelativeLayout rlAmazonBg, rlTipBg;
    public String mCurrentCoin, mCurrentMoney;

    /**
     * Prices are kept as strings of GainManager constants and parsed with Integer.parseInt at
     * every comparison.
     */
    public String mExchangeTips = String.valueOf(GainManager.ExchangeTip);
    /**
     * The number of hints granted per purchase. It is added to payed_tip_count and displayed as "1
     * HINTS".
     */
    public int mTipsNum = 1;
    public String mExchangeAmazon = String.valueOf(GainManager.ExchangeAmazon);
    public String mAmazonNum = "10 USD";
    public GainManager.GainCallBack mCallBack;

    /**
     * The boolean extra "type" chooses the panel: true shows the money panel and false the coin
     * panel. A missing extra reads as false.
     */
    public static void startActivity(Context context, boolean money) {
        Intent intent = new Intent(context, ExchangeAcitivtiy.class);
        intent.putExtra("type", money);
        context.startActivity(intent);
    }

    /**
     * Returns widthPixels of the default display. Every size set in initView is a fraction of this
     * value.
     */
    private int getScreenHeight(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        boolean type = getIntent().getBooleanExtra("type", false);
        // initGain must come first because it sets mCurrentCoin, which initView parses. Swapping
        // the two calls would pass null to parseInt, which throws NumberFormatException.
        initGain();
        initView(type);

        initAppFlyer();
    }

    private void initAppFlyer() {
        // When this flag is false, the coin_extra and money_extra views are made visible. When it
        // is true, they keep the visibility set in the layout.
        boolean isAppFlyerEnabled = AppUtils.isAppFlyerEnabled();
        if (!isAppFlyerEnabled) {
            findViewById(R.id.coin_extra).setVisibility(View.VISIBLE);
            findViewById(R.id.money_extra).setVisibility(View.VISIBLE);
        }
    }

    private void initGain() {
        tvCoinNum = findViewById(R.id.text_coin);
        tvMoneyNum = findViewById(R.id.text_money);
        tvCoinNum.setText(GainManager.getInstance().getCoinNum());
        tvMoneyNum.setText(GainManager.getInstance().getMoneyNum());
        mCurrentCoin = GainManager.getInstance().getCoinNum();
        mCurrentMoney = GainManager.getInstance().getMoneyNum();
        // Keeps the labels and the cached strings in step with GainManager updates, so later price
        // checks use the latest balance.
        mCallBack = new GainManager.GainCallBack() {
            @Override
            public void onCoin(String count) {
                tvCoinNum.setText(count);
                mCurrentCoin = count;
            }

            @Override
            public void onMoney(String count) {
                tvMoneyNum.setText(count);
                mCurrentMoney = count;
            }
        };
        GainManager.getInstance().addGainCallBack(mCallBack);
    }

    private void initView(boolean type) {
        mMoneyContent = findViewById(R.id.money_panel);
        mCoinContent = findViewById(R.id.coin_panel);

        rlAmazonBg = findViewById(R.id.option_amazon);
        rlTipBg = findViewById(R.id.option_tips);
        gotIt = findViewById(R.id.got_it);

        mBack = findViewById(R.id.image_back);
        ivAmazon = findViewById(R.id.image_amazon);
        ivTips = findViewById(R.id.image_tips);
        tvExchangeTipCoin = findViewById(R.id.text_tips_price);
        tvExchangeTipNum = findViewById(R.id.text_tips_count);
        tvExchangeAmazonCoin = findViewById(R.id.text_amazon_price);
        tvExchangeAmazonNum = findViewById(R.id.text_amazon_amount);

        // Images take 80% of the width with a 0.6 height ratio, and option rows take 65% with a
        // 0.2 ratio. On a 1080 px display, int truncation gives 864 x 518 images and 702 x 140
        // rows.
        ViewGroup.LayoutParams layoutParams = ivTips.getLayoutParams();
        layoutParams.width = (int) (getScreenHeight(this) * 0.8f);
        layoutParams.height = (int) (layoutParams.width * 0.6f);
        ViewGroup.LayoutParams aParams = ivAmazon.getLayoutParams();
        aParams.width = (int) (getScreenHeight(this) * 0.8f);
        aParams.height = (int) (aParams.width * 0.6f);
        ViewGroup.LayoutParams amazonParams = rlAmazonBg.getLayoutParams();
        amazonParams.width = (int) (getScreenHeight(this) * 0.65f);
        amazonParams.height = (int) (amazonParams.width * 0.2f);
        ViewGroup.LayoutParams tipParams = rlTipBg.getLayoutParams();
        tipParams.width = (int) (getScreenHeight(this) * 0.65f);
        tipParams.height = (int) (tipParams.width * 0.2f);
        if (type) {
            mCoinContent.setVisibility(View.GONE);
            mMoneyContent.setVisibility(View.VISIBLE);
        } else {
            mCoinContent.setVisibility(View.VISIBLE);
            mMoneyContent.setVisibility(View.GONE);
        }

        tvExchangeTipNum.setText(mTipsNum + " HINTS");
        tvExchangeAmazonNum.setText(mAmazonNum);
        tvExchangeTipCoin.setText(mExchangeTips);
        tvExchangeAmazonCoin.setText(mExchangeAmazon);

        // A balance of at least the price qualifies. Both strings must parse as int, or parseInt
        // throws NumberFormatException.
        if (Integer.parseInt(mCurrentCoin) >= Integer.parseInt(mExchangeTips)) {
            // Only the affordable state is set here. Otherwise the background from the layout
            // stays.
            rlTipBg.setBackgroundResource(R.drawable.icon_button_click);
        }

        gotIt.setOnClickListener(this);
        rlAmazonBg.setOnClickListener(this);
        rlTipBg.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be cleared while the window lacks focus, so they are applied again
        // each time focus returns.
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    @Override
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The flags are set first on the window attributes and then on the decor view.
        // IMMERSIVE_STICKY lets the bars reappear briefly on a swipe and then hide again.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.setAttributes(params);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.got_it:
                // This toast is shown on every tap, whatever the balance.
                CustomToast.makeText(ExchangeAcitivtiy.this, "Your don't have enough money", Toast.LENGTH_SHORT).show();
                break;
            case R.id.option_amazon:
                // The 10 USD option never deducts coins; it only reports whether the balance
                // reaches its price.
                if (Integer.parseInt(mCurrentCoin) >= Integer.parseInt(mExchangeAmazon)) {
                    CustomToast.makeText(ExchangeAcitivtiy.this, "Coming soon", Toast.LENGTH_SHORT).show();
                } else {
                    CustomToast.makeText(ExchangeAcitivtiy.this, "You don't have enough coins", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.option_tips:
                int coinNum = Integer.parseInt(mCurrentCoin);
                int tipsNum = Integer.parseInt(mExchangeTips);
                if (coinNum >= tipsNum) {
                    // Example: 30 coins at a price of 20 leave "10". That value is written to the
                    // preferences file pbn under pbn_coin, using a synchronous commit.
                    mCurrentCoin = String.valueOf(coinNum - tipsNum);
                    getSharedPreferences("pbn", 0).edit().putString("pbn_coin", mCurrentCoin).commit();
                    int payed = AppUtils.getPayedTipCount();
                    // Adds mTipsNum to the stored paid-hint count read through AppUtils.
                    PrefsHelper.putInt("payed_tip_count", payed + mTipsNum);
                    CustomToast.makeText(ExchangeAcitivtiy.this, "Congrats! You earned " + mTipsNum + " hints!", Toast.LENGTH_SHORT).show();
                    // Removes the highlight once the new balance can no longer buy another pack.
                    // With 10 coins left and a price of 20, the button switches to
                    // icon_button_unclick.
                    if (Integer.parseInt(mCurrentCoin) < tipsNum) {
                        rlTipBg.setBackgroundResource(R.drawable.icon_button_unclick);
                    }
                } else {
                    CustomToast.makeText(ExchangeAcitivtiy.this, "Your don't have enough coins", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the callback added in initGain, so balance updates stop reaching the views
        // of this finished screen.
        GainManager.getInstance().removeGainCallBack(mCallBack);
    }
}
