/*
 * Runs the settings screen. It has toggles for hidden, sounds and vibration, stored as 0/1 ints in
 * preferences, and rows that open privacy and terms pages or the store listing. onCreate fills a
 * shared static view holder from the layout, then initView sets the starting switch states, then
 * initListener attaches handlers. Because of that order, restoring saved values does not fire
 * onCheckedChanged and write them back. The three link rows share one timestamp, so a second tap
 * on any of them within a second is ignored.
 */
package com.belrirel.coloring.activities.setting;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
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

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Time of the last accepted privacy, terms or rate tap, shared by all three. Example: privacy
     * accepted at 5000 ms, then terms tapped at 5600 ms, gives 600 < 1000, so terms is ignored.
     */
    public long recordTimeMillis;
    public SettingsViewHolder dataBinding;
    public static void startActivity(Context context){
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void hideNavigationBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = 2054;
        window.setAttributes(params);

        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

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
     * Tries the store app's market URI first. If no activity handles it, it retries with the web
     * listing, and it shows a toast only when that also fails.
     */
    private void doRateUsClickEvent(){
        long time = System.currentTimeMillis();
        if (time - recordTimeMillis >= 1000){
            recordTimeMillis = time;
        } else {
            return;
        }
        // Stays 1 unless both intents fail; the toast at the end depends on it.
        int success = 1;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            // NEW_TASK is set on the market intent only; the web fallback is started without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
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
            CustomToast.makeText(this, this.getString(R.string.toast_open_failed), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each row dims its icon while pressed. The vibration row is wired in initView instead, as it
     * only exists when a vibrator is present.
     */
    private void initListener() {
        dataBinding.frameBack.setOnClickListener(this);
        dataBinding.frameBack.setOnTouchListener(new ImageTouchDimmer(dataBinding.iconBack));

        dataBinding.frameFeedback.setOnClickListener(this);
        dataBinding.frameFeedback.setOnTouchListener(new ImageTouchDimmer(dataBinding.iconFeedback));

        dataBinding.frameHidden.setOnClickListener(this);
        dataBinding.frameHidden.setOnTouchListener(new ImageTouchDimmer(dataBinding.iconHidden));

        dataBinding.framePrivacy.setOnClickListener(this);
        dataBinding.framePrivacy.setOnTouchListener(new ImageTouchDimmer(dataBinding.iconPrivacy));

        dataBinding.frameRate.setOnClickListener(this);
        dataBinding.frameRate.setOnTouchListener(new ImageTouchDimmer(dataBinding.iconRate));

        dataBinding.frameSounds.setOnClickListener(this);
        dataBinding.frameSounds.setOnTouchListener(new ImageTouchDimmer(dataBinding.iconSounds));

        dataBinding.frameTerms.setOnClickListener(this);
        dataBinding.frameTerms.setOnTouchListener(new ImageTouchDimmer(dataBinding.iconTerms));

        // The vibrate switch is not included here because initView attaches its listener only when
        // a vibrator is present.
        dataBinding.switchHidden.setOnCheckedChangeListener(this);
        dataBinding.switchSounds.setOnCheckedChangeListener(this);
    }

    private void initView() {
        // Produces the text "v1.1.0 (10)".
        dataBinding.versionText.setText(String.format("v%s (%d)", "1.1.0", 10));
        //设置震动开关
        // Stays false without the VIBRATE permission or without a vibrator service, which hides
        // the vibration row.
        boolean hasVibrator = false;
        if (PackageManager.PERMISSION_DENIED == checkCallingOrSelfPermission(Manifest.permission.VIBRATE)){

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
            dataBinding.frameVibrate.setOnClickListener(this);
            dataBinding.frameVibrate.setOnTouchListener(new ImageTouchDimmer(dataBinding.iconVibrate));
            // The switch starts on only when the stored vibrate setting is exactly 1.
            dataBinding.switchVibrate.setChecked(AppUtils.getVibrateSetting() == 1);
            dataBinding.switchVibrate.setOnCheckedChangeListener(this);
        }else{
            dataBinding.frameVibrate.setVisibility(View.GONE);
        }

        // Sounds default to on (1) when the key was never written; hidden defaults to off (0).
        dataBinding.switchSounds.setChecked(PrefsHelper.getInt("settings_sounds", 1) == 1);

        dataBinding.switchHidden.setChecked(PrefsHelper.getInt("settings_hidden", 0) == 1);
    }

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    // The view holder is shared and filled from this layout's views
    if (SettingsViewHolder.instance == null) {
        SettingsViewHolder.instance = new SettingsViewHolder();
    }
    SettingsViewHolder holder = SettingsViewHolder.instance;
    holder.frameBack = findViewById(R.id.btnBack);
    holder.iconBack = findViewById(R.id.icon_back);
    holder.frameHidden = findViewById(R.id.frame_hidden);
    holder.iconHidden = findViewById(R.id.icon_hidden);
    holder.frameVibrate = findViewById(R.id.frame_vibrate);
    holder.iconVibrate = findViewById(R.id.icon_vibrate);
    holder.frameSounds = findViewById(R.id.frame_sounds);
    holder.iconSounds = findViewById(R.id.icon_sounds);
    holder.frameRate = findViewById(R.id.frame_rate);
    holder.iconRate = findViewById(R.id.icon_rate);
    holder.frameFeedback = findViewById(R.id.frame_feedback);
    holder.iconFeedback = findViewById(R.id.icon_feedback);
    holder.framePrivacy = findViewById(R.id.frame_privacy);
    holder.iconPrivacy = findViewById(R.id.icon_privacy);
    holder.frameTerms = findViewById(R.id.frame_terms);
    holder.iconTerms = findViewById(R.id.icon_terms);
    holder.switchHidden = findViewById(R.id.switch_one);
    holder.switchVibrate = findViewById(R.id.switch_two);
    holder.switchSounds = findViewById(R.id.switch_three);
    holder.versionText = findViewById(R.id.version_text);
    // dataBinding points at the static holder, so it shares whatever views onCreate just stored
    // there.
    dataBinding = SettingsViewHolder.instance;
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
        // Switch ids map as switch_one to hidden, switch_two to vibrate and switch_three to
        // sounds. Each stores 1 for checked and 0 for unchecked.
        switch (buttonView.getId()){
            case R.id.switch_three:
                PrefsHelper.putInt("settings_sounds", isChecked ? 1 : 0);
                break;
            case R.id.switch_one:
                // The hidden value is written only when it differs from what is stored.
                if (PrefsHelper.getInt("settings_hidden", 0) != (isChecked ? 1:0)){
                    PrefsHelper.putInt("settings_hidden", (isChecked ? 1:0));
                }
                break;
            case R.id.switch_two:
                PrefsHelper.putInt("settings_vibrate", (isChecked ? 1 : 0));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only back, rate, privacy and terms are handled here; clicks from other rows fall through
        // the switch without action.
        switch (v.getId()){
            case R.id.btnBack:
                this.onBackPressed();
                break;
            case R.id.frame_rate:
                doRateUsClickEvent();
                break;
            case R.id.frame_privacy:
                doPrivacyClickEvent();
                break;
            case R.id.frame_terms:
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
