/*
 * Drives the settings screen under Robolectric in both directions. The first test checks that the
 * switches start from the stored preferences, and that clicking them writes values that AppUtils
 * and the colouring screen then read back. The second follows the privacy and rate entries to the
 * intent or toast they produce, then checks that back closes the screen. The main activity is
 * launched first because the settings screen is built from the intent that main records when
 * SettingActivity.startActivity is called on it.
 */
package com.belrirel.coloring.activities.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.color.ColoringScreen;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.common.util.AppUtils;
import app.prefs.PrefsHelper;
import app.ui.holder.SettingsViewHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    @Test
    public void theSwitchesShowAndStoreWhatTheAppReads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        MainActivity main = MainActivityTest.launch();
        // Storing 0 under settings_vibrate before the screen is built makes the vibrate switch
        // start unchecked. Sounds has no value stored here and starts checked.
        PrefsHelper.putInt("settings_vibrate", 0);
        SettingActivity.startActivity(main);
        // The activity is built from the intent recorded on main, so whatever
        // SettingActivity.startActivity puts in it reaches the screen as it would on a device.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SettingsViewHolder views = settings.dataBinding;
        assertFalse(views.switchHidden.isChecked());
        assertFalse(views.switchVibrate.isChecked());
        assertTrue(views.switchSounds.isChecked());
        assertEquals("v1.1.0 (10)", views.versionText.getText().toString());

        // One click flips each switch and the new state is stored at once: hidden and vibrate go
        // from off to 1, sounds from on to 0.
        views.switchHidden.performClick();
        views.switchVibrate.performClick();
        views.switchSounds.performClick();
        assertEquals(1, PrefsHelper.getInt("settings_hidden", 0));
        assertEquals(1, AppUtils.getVibrateSetting());
        assertEquals(0, AppUtils.getSoundSetting());

        // The colouring screen then plays no sound.
        ColoringScreen board = ColoringScreen.open(main);
        // Sound off leaves the vibrator of the shared static mViewMediator with no soundPool.
        // Finishing afterwards closes the colouring screen that the helper opened.
        assertNull(ColorDrawActivity.mViewMediator.vibrator.soundPool);
        board.activity.finish();
    }

    @Test
    public void theLinksOpenAndBackCloses() throws Exception {
        MainActivityTest.launch();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.frame_privacy).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://company.example/privacypolicy/paintworld.html", privacy.getDataString());

        // With no store and no browser to take it, rate us says it could not open.
        settings.recordTimeMillis = 0;
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, so the rate entry's launch fails and the screen answers with toast_open_failed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.frame_rate).performClick();
        assertEquals(settings.getString(R.string.toast_open_failed), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.btnBack).performClick();
        // The back button finishes the activity, which shows as isFinishing.
        assertTrue(settings.isFinishing());
    }
}
