package com.belrirel.coloring.activities.setting;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.belrirel.coloring.R;
import com.belrirel.coloring.common.fragment.BaseActivity;

import app.ui.holder.SettingsViewHolder;
import app.coloring.core.common.link.LinkOpener;
import app.ui.touch.ImageTouchDimmer;
import app.prefs.CustomToast;
import app.prefs.PrefsHelper;
import app.common.util.AppUtils;

/**
 * Settings screen. Toggles are stored through PrefsHelper as 1 or 0, and other rows open the store
 * page, privacy and terms.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The privacy, terms and rate rows share this field, so an accepted tap on any of them blocks
     * all three for one second.
     */
    public long recordTimeMillis;
    public SettingsViewHolder dataBinding;
    public static void startActivity(Context context){
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * onWindowFocusChanged calls this again each time the window regains focus.
     */
    @Override
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = 2054;
        window.setAttributes(params);

        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * Taps less than 1000 ms after the last accepted one are ignored. A tap at 10,500 ms after one
     * accepted at 10,000 ms does nothing, and one at 11,000 ms goes through.
     */
    private void doPrivacyClickEvent(){
        long time = System.currentTimeMillis();
        if (time - recordTimeMillis < 1000){
            return;
        }else {
            recordTimeMillis = time;
            LinkOpener.openLink(this, "https://company.example/privacypolicy/paintworld.html");
        }
    }
    private void doTermsClickEvent(){
        long time = System.currentTimeMillis();
        if (time - recordTimeMillis < 1000){
            return;
        }else {
            recordTimeMillis = time;
            LinkOpener.openLink(this, "https://company.example/terms/paintworld.html");
        }
    }
    /**
     * The time is recorded before the attempt, so even a failed attempt blocks retries for one
     * second. The store app is tried first, then the web store page. The toast appears only when
     * both fail.
     */
    private void doRateUsClickEvent(){
        long time = System.currentTimeMillis();
        if (time - recordTimeMillis >= 1000){
            recordTimeMillis = time;
        } else {
            return;
        }
        int success = 1;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Reached when no installed app handles the market scheme.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                success = 0;
            }
        }
        if (success == 0){
            CustomToast.makeText(this, this.getString(2131755294), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each row dims its icon while pressed. frame3 is wired in initView instead, because it only
     * exists when a vibrator is present.
     */
    private void initListener() {
        dataBinding.frame1.setOnClickListener(this);
        dataBinding.frame1.setOnTouchListener(new ImageTouchDimmer(dataBinding.icon1));

        dataBinding.frame6.setOnClickListener(this);
        dataBinding.frame6.setOnTouchListener(new ImageTouchDimmer(dataBinding.icon6));

        dataBinding.frame2.setOnClickListener(this);
        dataBinding.frame2.setOnTouchListener(new ImageTouchDimmer(dataBinding.icon2));

        dataBinding.frame7.setOnClickListener(this);
        dataBinding.frame7.setOnTouchListener(new ImageTouchDimmer(dataBinding.icon7));

        dataBinding.frame5.setOnClickListener(this);
        dataBinding.frame5.setOnTouchListener(new ImageTouchDimmer(dataBinding.icon5));

        dataBinding.frame4.setOnClickListener(this);
        dataBinding.frame4.setOnTouchListener(new ImageTouchDimmer(dataBinding.icon4));

        dataBinding.frame8.setOnClickListener(this);
        dataBinding.frame8.setOnTouchListener(new ImageTouchDimmer(dataBinding.icon8));

        dataBinding.switchOne.setOnCheckedChangeListener(this);
        dataBinding.switchThree.setOnCheckedChangeListener(this);
    }

    private void initView() {
        dataBinding.titleText.setText(String.format("v%s (%d)", "1.1.0", 10));
        //设置震动开关
        SparseIntArray vibrateOvertonesSong2HapticEffectId = new SparseIntArray();
        // Stays false without the VIBRATE permission or without a vibrator service, which hides
        // the vibration row.
        boolean hasVibrator = false;
        // -1 is PackageManager.PERMISSION_DENIED.
        if (-1 == checkCallingOrSelfPermission(Manifest.permission.VIBRATE)){

        }else {
            Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null){
                hasVibrator = vibrator.hasVibrator();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    vibrator.hasAmplitudeControl();
                }
            }
        }

        if (hasVibrator){
            dataBinding.frame3.setOnClickListener(this);
            dataBinding.frame3.setOnTouchListener(new ImageTouchDimmer(dataBinding.icon3));
            // setChecked runs before the listener is attached, so restoring the stored value does
            // not write it back.
            dataBinding.switchTwo.setChecked(AppUtils.getVibrateSetting() == 1);
            dataBinding.switchTwo.setOnCheckedChangeListener(this);
        }else{
            dataBinding.frame3.setVisibility(View.GONE);
        }

        // Sounds default to on and hidden to off when the key is unset. This runs before
        // initListener attaches the listeners, so it triggers no writes.
        dataBinding.switchThree.setChecked(PrefsHelper.getInt2("settings_sounds", 1) == 1);

        dataBinding.switchOne.setChecked(PrefsHelper.getInt2("settings_hidden", 0) == 1);
    }

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492898);
    // The view holder is shared and filled from this layout's views
    if (SettingsViewHolder.instance == null) {
        SettingsViewHolder.instance = new SettingsViewHolder();
    }
    SettingsViewHolder holder = SettingsViewHolder.instance;
    holder.frame1 = findViewById(R.id.btnBack);
    holder.icon1 = findViewById(2131296619);
    holder.frame2 = findViewById(2131296608);
    holder.icon2 = findViewById(2131296624);
    holder.frame3 = findViewById(2131296613);
    holder.icon3 = findViewById(2131296633);
    holder.frame4 = findViewById(2131296611);
    holder.icon4 = findViewById(2131296631);
    holder.frame5 = findViewById(2131296610);
    holder.icon5 = findViewById(2131296629);
    holder.frame6 = findViewById(2131296607);
    holder.icon6 = findViewById(2131296620);
    holder.frame7 = findViewById(2131296609);
    holder.icon7 = findViewById(2131296628);
    holder.frame8 = findViewById(2131296612);
    holder.icon8 = findViewById(2131296632);
    holder.switchOne = findViewById(R.id.switch_one);
    holder.switchTwo = findViewById(R.id.switch_two);
    holder.switchThree = findViewById(R.id.switch_three);
    holder.titleText = findViewById(2131296939);
    dataBinding = SettingsViewHolder.instance;
    // initView must run before initListener, or restoring the switch states would fire
    // onCheckedChanged and rewrite the preferences.
    initView();
    initListener();
}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared holder lets go of this screen's views.
        SettingsViewHolder.instance = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch is persisted immediately as 1 or 0.
        switch (buttonView.getId()){
            case R.id.switch_three:
                PrefsHelper.putInt2("settings_sounds", isChecked ? 1 : 0);
                break;
            case R.id.switch_one:
                // settings_hidden is written only when the stored value actually differs.
                if (PrefsHelper.getInt2("settings_hidden", 0) != (isChecked ? 1:0)){
                    PrefsHelper.putInt2("settings_hidden", (isChecked ? 1:0));
                }
                break;
            case R.id.switch_two:
                PrefsHelper.putInt2("settings_vibrate", (isChecked ? 1 : 0));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The numeric cases are the ids that onCreate assigns to frame5, frame7 and frame8.
        switch (v.getId()){
            case R.id.btnBack:
                this.onBackPressed();
                break;
            case 2131296610:
                doRateUsClickEvent();
                break;
            case 2131296609:
                doPrivacyClickEvent();
                break;
            case 2131296612:
                doTermsClickEvent();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

}
