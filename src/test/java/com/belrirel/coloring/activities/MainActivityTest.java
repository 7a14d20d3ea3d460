/*
 * Launches the main screen as the launcher does and checks that the bottom bar and the pager stay
 * in step in both directions. launch and page are public statics that other test classes use to
 * start the app with fresh state and to find its fragments. controller keeps the latest launch, so
 * tests can deliver later intents to that same screen.
 */
package com.belrirel.coloring.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.common.widget.BottomBarItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.achieve.AchieveManager;
import com.belrirel.coloring.activities.gain.GainManager;
import app.prefs.PrefsHelper;
import e.j.a.k.data.db.WorkDao;
import app.ui.holder.MainViewHolder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The main screen that launch() started, to hand it new intents as the system would. */
    public static ActivityController<MainActivity> controller;

    /**
     * The server must be up before setup, because setup drives the activity through create, start
     * and resume. The static resets below keep one test's cached objects out of the next.
     */
    public static MainActivity launch() throws Exception {
        Content.server();
        // The prefs and the works are read again for each test's app.
        PrefsHelper.dirty = true;
        WorkDao.database = null;
        // Cleared so that the achievement and gain managers are built again for this launch
        // instead of being carried over from an earlier test.
        AchieveManager.instance = null;
        GainManager.Holder.sInstance = new GainManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.belrirel.coloring", MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return controller.get();
    }

    /** The main screen's page of the given type. */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of that type, or null if none is attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * A down and an up at the view's centre, 50 ms apart, make a click; the idle then runs
     * whatever the click posted on the main looper.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFourTabsFollowTheBottomBarBothWays() throws Exception {
        MainActivity activity = launch();
        MainViewHolder views = MainViewHolder.instance;
        String[] titles = {"Library", "Featured", "Daily", "My Works"};
        // Goes from the last tab to the first, so each tap selects a different tab from the one
        // before it.
        for (int i = 3; i >= 0; i--) {
            BottomBarItemView item = views.bottomBar.itemViews.get(i);
            assertEquals(titles[i], ((TextView) item.findViewById(com.belrirel.coloring.R.id.title_txt)).getText().toString());
            tap(item);
            assertEquals(i, views.pager.getCurrentItem());
            assertTrue(item.checked);
        }
        // A swipe moves the check mark too.
        views.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(views.bottomBar.itemViews.get(2).checked);
        assertTrue(!views.bottomBar.itemViews.get(0).checked);
        // The launch itself records the first launch time in the prefs.
        assertTrue(PrefsHelper.getPrefs().getLong("user_first_launch_time", 0) > 0);
    }
}
