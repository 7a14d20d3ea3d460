/*
 * Drives the daily tab of the main screen under Robolectric and checks what it shows and does.
 * setUp stores a first-launch time forty days back and opens the tab. Each test then reads the
 * tab's adapter items and the RecyclerView's bound holders, so after any change the list must be
 * measured and laid out by layOut before holders are looked up. Paging, picture taps, the
 * finished-picture broadcast, the slide-to-top broadcast and claiming the gift tile are all driven
 * through the views. The main looper is idled, or Content.waitFor polls, until the asynchronous
 * work lands.
 */
package com.belrirel.coloring.activities.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.effect.item.FlaggedItem;
import app.effect.item.HeaderItem;
import app.effect.item.ImageItem;
import app.effect.item.ListItem;
import app.ui.holder.MainViewHolder;
import e.j.a.k.broadcast.ColorImageReceiver;

@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {

    /** The app was first started 40 days ago: days 0 to 40 have pictures, 40 is today's. */
    private static final int TODAY = 40;

    /**
     * Noon of the day forty days ago, in milliseconds. Pictures' days count from it, so day d
     * starts at firstLaunch + d × 86400000.
     */
    private long firstLaunch;
    private MainActivity main;
    private DailyFragment daily;

    @Before
    public void setUp() throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -TODAY);
        // Noon keeps whole-day offsets on the same calendar date even when a daylight-saving
        // change adds or removes an hour; a midnight start could slip to the previous date.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        firstLaunch = calendar.getTimeInMillis();
        // Written before the activity launches. commit() finishes the write before openDailyTab
        // runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putLong("user_first_launch_time", firstLaunch).commit();
        openDailyTab();
    }

    /**
     * Launches a fresh main activity, turns the pager to the daily page at index 2 and waits for
     * the first page of items. The claiming test calls it again to stand for a restart on the same
     * day.
     */
    private void openDailyTab() throws Exception {
        main = MainActivityTest.launch();
        MainViewHolder.instance.pager.setCurrentItem(2);
        daily = MainActivityTest.page(main, DailyFragment.class);
        Content.waitFor(() -> daily.adapter != null && daily.adapter.getItemCount() > 0);
        layOut();
    }

    private RecyclerView list() {
        return daily.mDataBinding.list;
    }

    /**
     * Gives the list a fixed 1080×1920 size by hand so it binds the holders in view.
     * findViewHolderForAdapterPosition only finds bound holders, and a scroll only has room to
     * move once the list has a size.
     */
    private void layOut() {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Collects the ids of picture items in adapter order and skips the gift tile and headers.
     * After the first page, for example, the result starts with "daily-39".
     */
    private List<String> imageIds() {
        List<String> ids = new ArrayList<>();
        for (ListItem item : daily.adapter.getItems()) {
            if (item instanceof ImageItem) {
                ids.add(((ImageItem) item).entity.id);
            }
        }
        return ids;
    }

    private int positionOf(String id) {
        List<ListItem> items = daily.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ImageItem && ((ImageItem) items.get(i)).entity.id.equals(id)) {
                return i + 1; // the title header comes first
            }
        }
        return -1;
    }

    /**
     * Scrolls far past any content so the list reaches its end and asks for the next page, then
     * idles the main looper to run the posted work.
     */
    private void scrollToEnd() {
        list().scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances virtual time in 100 ms steps and sleeps 20 ms of real time in each step, so
     * background threads can finish and post back. idleFor(2000) runs 20 steps and sleeps about
     * 400 ms.
     */
    private static void idleFor(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void theDaysPicturesShowUnderMonthHeadersWithTheirDays() throws Exception {
        // Item 0 is the gift tile holding today's picture, still claimable. Item 1 is the month
        // header, and the pictures start with yesterday's, day 39.
        List<ListItem> items = daily.adapter.getItems();
        FlaggedItem gift = (FlaggedItem) items.get(0);
        assertTrue(gift.claimable);
        assertEquals("daily-" + TODAY, gift.item.entity.id);
        assertTrue(gift.item.isToday);
        assertTrue(items.get(1) instanceof HeaderItem);
        assertEquals("daily-" + (TODAY - 1), imageIds().get(0));

        Calendar day = Calendar.getInstance();
        for (ListItem item : items) {
            if (item instanceof ImageItem) {
                ImageItem image = (ImageItem) item;
                // Each picture's day of month must match its day counted from the first launch.
                // Day 39, for example, is firstLaunch plus 39 × 86400000 ms, one date before
                // today.
                day.setTimeInMillis(firstLaunch + image.entity.day * 86400000L);
                assertEquals(day.get(Calendar.DAY_OF_MONTH), image.dayOfMonth);
            }
        }
        // Yesterday's cell is looked up by its outer adapter position, then its count_text must
        // show that date's day of month.
        int first = positionOf("daily-" + (TODAY - 1));
        View cell = list().findViewHolderForAdapterPosition(first).itemView;
        day.setTimeInMillis(firstLaunch + (TODAY - 1) * 86400000L);
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), ((TextView) cell.findViewById(R.id.count_text)).getText().toString());
        // The first month header is for the current month, so its title carries this year.
        assertTrue(((HeaderItem) items.get(1)).title.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        // A view made again is the one that lists them.
        main.getSupportFragmentManager().beginTransaction().detach(daily).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(daily).commitNow();
        Content.waitFor(() -> ((RecyclerView) daily.getView().findViewById(R.id.recycler)).getAdapter() != null);
        assertEquals(daily.headerAndFooterRecyclerViewAdapter, ((RecyclerView) daily.getView().findViewById(R.id.recycler)).getAdapter());
    }

    @Test
    public void aGiftPictureThatCannotLoadShowsTheGiftAgain() throws Exception {
        // Waits until the gift tile's picture has loaded once, so that the change below forces a
        // reload.
        Content.waitFor(() -> daily.adapter.getEntityHolder() != null && daily.adapter.getEntityHolder().isImageLoaded());
        // Points the gift picture at a missing file on the test server and rebinds item 0, so the
        // load fails. The tile must then hide its progress bar and show the large gift image
        // again.
        daily.adapter.getGiftItem().item.entity.pngUrl = Content.server().url() + "/files/none/missing.png";
        daily.adapter.notifyItemChanged(0);
        layOut();
        Content.waitFor(() -> daily.adapter.getEntityHolder().progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, daily.adapter.getEntityHolder().progressBar.getVisibility());
        assertEquals(View.VISIBLE, daily.adapter.getEntityHolder().largeGiftIV.getVisibility());
    }

    @Test
    public void scrollingLoadsTheNextPagesUntilAnEmptyOne() throws Exception {
        // A page that fails, with the server out of reach, is asked for again at the next scroll.
        String url = System.getProperty("coloring.content.url");
        // Appending "/down" to the content URL makes the page request fail. Waiting for
        // isDataLoading to clear shows that the failed attempt has ended, and restoring the URL
        // before the next scroll lets the same page be fetched again.
        System.setProperty("coloring.content.url", url + "/down");
        scrollToEnd();
        Content.waitFor(() -> !daily.isDataLoading);
        System.setProperty("coloring.content.url", url);
        layOut();
        scrollToEnd();
        // Days 39 down to 1 make 39 pictures. The next page adds day 0, giving 40 with "daily-0"
        // last.
        Content.waitFor(() -> imageIds().size() == 39);
        assertEquals(39, imageIds().size());
        // The gift tile stays today's.
        assertEquals("daily-" + TODAY, daily.adapter.getGiftItem().item.entity.id);

        layOut();
        scrollToEnd();
        Content.waitFor(() -> imageIds().size() == 40);
        assertEquals("daily-0", imageIds().get(39));
        layOut();
        scrollToEnd();
        // The page after day 0 comes back empty. page stays at 3, and another scroll asks for
        // nothing more.
        Content.waitFor(() -> !daily.isDataLoading);
        assertEquals(3, daily.page);
        layOut();
        scrollToEnd();
        assertEquals(3, daily.page);
    }

    @Test
    public void tappingAPictureOpensItOnceASecondAndSlideToTopScrollsUp() throws Exception {
        View card = list().findViewHolderForAdapterPosition(positionOf("daily-" + (TODAY - 1))).itemView.findViewById(R.id.card_view);
        card.performClick();
        // The first click starts ColorDrawActivity with the picture id in the "picId" extra. A
        // second click straight after falls within the one-second guard and starts nothing.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("daily-" + (TODAY - 1), opened.getStringExtra("picId"));
        card.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // A finished picture rebinds its cell.
        int[] changed = {-1};
        daily.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed[0] = positionStart;
            }
        });
        ColorImageReceiver.sendBroadcast(main, "daily-" + (TODAY - 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The observer sits on the inner adapter, whose positions lack the wrapping header, so the
        // changed position is the outer position minus one.
        assertEquals(positionOf("daily-" + (TODAY - 1)) - 1, changed[0]);

        // Moves away from the top and lays out so the slide_to_top broadcast has something to
        // scroll. Two seconds of virtual time let the scroll finish before the first visible
        // position is checked.
        list().scrollToPosition(15);
        layOut();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("slide_to_top"));
        idleFor(2000);
        layOut();
        assertEquals(0, ((androidx.recyclerview.widget.GridLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void claimingTheGiftAddsTodaysPictureAndShowsTomorrowUntilTheNextDay() throws Exception {
        Content.waitFor(() -> daily.adapter.getEntityHolder() != null && daily.adapter.getEntityHolder().isImageLoaded());
        // Tapping the loaded gift tile claims it. Four seconds of idling cover the delayed work
        // the claim posts.
        daily.adapter.getEntityHolder().itemView.performClick();
        idleFor(4000);

        // After the claim, today's picture joins the list and the tile turns to tomorrow's, day
        // 41, showing a countdown in HH:MM:SS form.
        assertTrue(imageIds().contains("daily-" + TODAY));
        FlaggedItem gift = daily.adapter.getGiftItem();
        assertFalse(gift.claimable);
        assertEquals("daily-" + (TODAY + 1), gift.item.entity.id);
        assertTrue(((TextView) daily.adapter.getEntityHolder().timeTV).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // The claimed picture stays when more pages come.
        layOut();
        scrollToEnd();
        Content.waitFor(() -> imageIds().size() == 40);
        // The claimed picture stays at the head of the list once the next page merges in. The 40
        // ids here are days 40 down to 1.
        assertEquals("daily-" + TODAY, imageIds().get(0));

        // Started again the same day, the gift stays claimed.
        openDailyTab();
        // After the relaunch, the claim must still hold: the tile is not claimable and today's
        // picture still heads the list.
        gift = daily.adapter.getGiftItem();
        assertFalse(gift.claimable);
        assertEquals("daily-" + TODAY, imageIds().get(0));
    }

    @Test
    public void onTheFirstDayTheGiftIsClaimedWithNoPictureBelowIt() throws Exception {
        // With no stored first-launch time, today counts as day 0, so there is no earlier picture
        // to list.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().remove("user_first_launch_time").commit();
        openDailyTab();
        assertTrue(imageIds().isEmpty());
        Content.waitFor(() -> daily.adapter.getEntityHolder() != null && daily.adapter.getEntityHolder().isImageLoaded());
        daily.adapter.getEntityHolder().itemView.performClick();
        idleFor(4000);

        // Claiming moves day 0 into the list, and the gift turns to day 1 with its countdown.
        assertEquals(Collections.singletonList("daily-0"), imageIds());
        FlaggedItem gift = daily.adapter.getGiftItem();
        assertFalse(gift.claimable);
        assertEquals("daily-1", gift.item.entity.id);
        assertTrue(((TextView) daily.adapter.getEntityHolder().timeTV).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }
}
