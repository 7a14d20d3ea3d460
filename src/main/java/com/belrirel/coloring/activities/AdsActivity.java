/*
 * Adds one helper to the play.controller BaseActivity that it extends: a call that switches the
 * window into sticky immersive mode.
 */
package com.belrirel.coloring.activities;

import android.view.View;

import com.belrirel.coloring.play.controller.BaseActivity;

/**
 * Base of the app's screens, under common.fragment.BaseActivity.
 */
public class AdsActivity extends BaseActivity {

    /**
     * Hides the status and navigation bars until the user swipes them back.
     */
    public void hideNavigationBar() {
        // The LAYOUT flags lay out the content as if the bars were hidden, so it does not jump
        // when they appear. With IMMERSIVE_STICKY, bars that are swiped in hide again on their
        // own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
