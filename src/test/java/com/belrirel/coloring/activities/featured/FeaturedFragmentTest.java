/*
 * Checks the featured tab and the theme screen it opens, under Robolectric. openFeaturedTab turns
 * the main pager to page 1 and waits until every entry in FeaturedRegistry has its bean. tap
 * scrolls a grid to a position, lays it out, clicks a view in that cell and idles the main looper.
 * openTheme combines the two, takes the intent the click started and builds a ThemeActivity from
 * it. The tests then check the intents each click starts and the lock and toast state the screens
 * show.
 */
package com.belrirel.coloring.activities.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.activities.theme.ThemeActivity;
import com.belrirel.coloring.activities.theme.ThemeAdapter;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.featured.FeaturedItem;
import app.library.core.FeaturedRegistry;
import app.library.core.LibraryViews;
import app.ui.holder.MainViewHolder;

@RunWith(RobolectricTestRunner.class)
public class FeaturedFragmentTest {

    private MainActivity main;

    @Before
    public void launch() throws Exception {
        main = MainActivityTest.launch();
    }

    /**
     * Waits on the registry rather than the views because a cell's click depends on its item's
     * bean. Returns the grid held by LibraryViews.
     */
    private RecyclerView openFeaturedTab() throws Exception {
        MainViewHolder.instance.pager.setCurrentItem(1);
        Content.waitFor(() -> FeaturedRegistry.items.stream().allMatch(item -> item.bean != null));
        return LibraryViews.instance.recyclerView;
    }

    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    /**
     * Scrolling first brings the position into the bound range and the layout binds it, so
     * findViewHolderForAdapterPosition finds it. The idle runs the work the click posted.
     */
    private static void tap(RecyclerView grid, int position, int card) {
        grid.scrollToPosition(position);
        layOut(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ThemeActivity openTheme(int position) throws Exception {
        tap(openFeaturedTab(), position, R.id.item_container);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ThemeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeActivity.class, intent).setup().get();
    }

    @Test
    public void theTabShowsEachTopicOnceAndACellOpensItsTheme() throws Exception {
        RecyclerView grid = openFeaturedTab();
        new FeaturedFragment();
        // The registry and the grid both hold 24 topics, one cell each, and each label is a
        // thumbnail path ending in "/thumb.png".
        assertEquals(24, FeaturedRegistry.items.size());
        assertEquals(24, grid.getAdapter().getItemCount());
        for (FeaturedItem item : FeaturedRegistry.items) {
            assertTrue(item.label.endsWith("/thumb.png"));
        }

        // Pressing a cell leaves the window's other pending work alone.
        boolean[] ran = {false};
        // A runnable posted 100 ms ahead must still run after an ACTION_DOWN on a cell. This shows
        // the press does not clear the looper's queue.
        grid.postDelayed(() -> ran[0] = true, 100);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_container)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(ran[0]);

        // Cell 8's intent carries its theme id and its own position as extras.
        tap(grid, 8, R.id.item_container);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("5df355e9836b8be96b6d1733", intent.getStringExtra("themeId"));
        assertEquals(8, intent.getIntExtra("position", -1));

        // A cell whose topic has not come yet opens nothing.
        FeaturedRegistry.items.get(0).bean = null;
        // With item 0's bean cleared, its cell's click starts nothing.
        tap(grid, 0, R.id.item_container);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theThemeScreenLocksFromTheFifthPictureAndItsBackButtonCloses() throws Exception {
        // Theme 8 lists 10 pictures. Positions 0 to 3 hide the lock, and position 4, the fifth,
        // shows it.
        ThemeActivity theme = openTheme(8);
        RecyclerView grid = theme.findViewById(R.id.recycler);
        layOut(grid);
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_lock).getVisibility());

        theme.findViewById(R.id.back_button).performClick();
        assertTrue(theme.isFinishing());
    }

    @Test
    public void aFreePictureOpensAndALockedOneOpensAfterTheRewardedAd() throws Exception {
        ThemeActivity theme = openTheme(0);
        RecyclerView grid = theme.findViewById(R.id.recycler);
        layOut(grid);
        // Reads the first seven picture ids from theme 0's bean, to compare with the "picId" of
        // the started intents.
        String[] ids = new String[7];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = FeaturedRegistry.items.get(0).bean.getPaintList().get(i).id;
        }

        // Resetting the adapter's shared lastClickTime before each tap keeps its click guard from
        // dropping taps that come close together.
        ThemeAdapter.lastClickTime = 0;
        tap(grid, 1, R.id.item_img_card_view);
        Intent opened = shadowOf(theme).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ids[1], opened.getStringExtra("picId"));

        // A locked picture plays the rewarded ad, and the reward opens it.
        assertTrue(MainActivity.rewardedAd.isReady());
        // The rewarded ad is already loaded, so the locked picture at position 5 plays it, and the
        // reward starts the drawing screen for ids[5].
        ThemeAdapter.lastClickTime = 0;
        tap(grid, 5, R.id.item_img_card_view);
        opened = shadowOf(theme).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ids[5], opened.getStringExtra("picId"));

        // The ad is used up: the next locked picture only says so.
        ThemeAdapter.lastClickTime = 0;
        // After one use the ad is not ready, so position 6 starts nothing and only shows the
        // not-ready toast.
        tap(grid, 6, R.id.item_img_card_view);
        assertNull(shadowOf(theme).getNextStartedActivity());
        assertEquals(theme.getString(R.string.toast_video_not_ready), ShadowToast.getTextOfLatestToast());
    }
}
