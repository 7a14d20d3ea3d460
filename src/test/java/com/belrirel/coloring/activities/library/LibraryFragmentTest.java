/*
 * Checks the library tab: its category tabs, the "New" category's picture grid, paging, taps, the
 * finished-picture broadcast, a rebuilt view and the banner's gift page. launch waits for the
 * fragment's category data. firstPage then polls the child fragments until the "New" gallery page
 * exists and holds pictures. Asynchronous loads are awaited with Content.waitFor, and posted work
 * is flushed by idling the main looper.
 */
package com.belrirel.coloring.activities.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.R;
import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.activities.library.gallery.LibraryGalleryFragment;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ui.holder.MainViewHolder;
import e.j.a.k.broadcast.ColorImageReceiver;

@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    private MainActivity activity;
    private LibraryFragment library;

    @Before
    public void launch() throws Exception {
        activity = MainActivityTest.launch();
        library = MainActivityTest.page(activity, LibraryFragment.class);
        Content.waitFor(() -> library.isCategoryDataReady);
    }

    /**
     * The pager creates its child fragments asynchronously, so the search repeats inside waitFor.
     * The one-element array lets the lambda hand the found page out.
     */
    private LibraryGalleryFragment firstPage() throws Exception {
        LibraryGalleryFragment[] page = new LibraryGalleryFragment[1];
        Content.waitFor(() -> {
            for (Fragment fragment : library.getChildFragmentManager().getFragments()) {
                if (fragment instanceof LibraryGalleryFragment
                        && "New".equals(((LibraryGalleryFragment) fragment).categoryEntity.getName())) {
                    page[0] = (LibraryGalleryFragment) fragment;
                }
            }
            return page[0] != null && page[0].thumbnailBeanList.size() > 0;
        });
        return page[0];
    }

    /**
     * Scrolls far past the content so the list reaches its end and asks for the next page, then
     * runs the posted work.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCategoriesBecomeTabsAndTheFirstFillsItsGrid() throws Exception {
        List<String> titles = new ArrayList<>();
        // The tab strip is the first child of the SmartTabLayout, and each tab's title is read
        // from library_tab_strip_title.
        ViewGroup strip = (ViewGroup) library.smartTabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i).findViewById(R.id.library_tab_strip_title)).getText().toString());
        }
        assertEquals(true, strip.getChildAt(0).isSelected());
        assertEquals(false, strip.getChildAt(1).isSelected());
        // The server's "Daily" category is no tab.
        assertEquals(List.of("New", "Animals", "Jigsaw", "Mandala"), titles);
        assertEquals(0, library.mViewPager.getCurrentItem());
        assertEquals(View.GONE, library.progressBar.getVisibility());

        LibraryGalleryFragment page = firstPage();
        // The first page holds 20 pictures, and its progress bar is hidden.
        assertEquals(20, page.thumbnailBeanList.size());
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsEachNextPageOnce() throws Exception {
        LibraryGalleryFragment page = firstPage();
        // Gives the grid 1500 px of height, so scrolling has a viewport and can reach the end.
        page.recyclerView.layout(0, 0, 1080, 1500);
        scrollToEnd(page.recyclerView);
        // The second page adds 5 pictures starting with "new-21" at index 20, for 25 in all, with
        // pageIndex at 1.
        Content.waitFor(() -> page.thumbnailBeanList.size() == 25);
        assertEquals(25, page.thumbnailBeanList.size());
        assertEquals("new-21", page.thumbnailBeanList.get(20).getId());
        assertEquals(1, page.pageIndex);

        // The third page is empty: the footer ends, and no page is asked for after it.
        scrollToEnd(page.recyclerView);
        // Waits for loadState 3 after the empty third page. A further scroll must not move
        // pageIndex past 2 or add pictures.
        Content.waitFor(() -> page.pictureAdapter.loadState == 3);
        assertEquals(3, page.pictureAdapter.loadState);
        scrollToEnd(page.recyclerView);
        assertEquals(2, page.pageIndex);
        assertEquals(25, page.thumbnailBeanList.size());
    }

    @Test
    public void tappingAPictureOpensItAndItsReturnRefreshesTheCell() throws Exception {
        LibraryGalleryFragment page = firstPage();
        page.recyclerView.layout(0, 0, 1080, 1500);
        // Cell 3 holds "new-4" because the ids are one-based. The intent carries that id and the
        // picture's zip URL.
        page.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("new-4", started.getStringExtra("picId"));
        assertEquals(page.thumbnailBeanList.get(3).getZip_file(), started.getStringExtra("zipUrl"));
        assertNotNull(started.getStringExtra("zipUrl"));

        int[] changed = {-1};
        page.pictureAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed[0] = positionStart;
            }
        });
        // Unlike the daily tab there is no header offset here, so the broadcast for "new-4"
        // rebinds position 3.
        ColorImageReceiver.sendBroadcast(activity, "new-4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, changed[0]);
    }

    @Test
    public void aViewMadeAgainShowsTheBannerAndThePicturesLoaded() throws Exception {
        firstPage();
        // Detach and attach rebuild the fragment's view, and its category data loads again before
        // the banner and page are read.
        activity.getSupportFragmentManager().beginTransaction().detach(library).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(library).commitNow();
        Content.waitFor(() -> library.isCategoryDataReady);
        // The new banner pages through the gift page.
        ViewPager banner = (ViewPager) library.libraryBanner.bannerView.getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());
        LibraryGalleryFragment page = firstPage();
        assertEquals(20, page.pictureAdapter.list.size());
        assertEquals(View.GONE, page.progressBar.getVisibility());
    }

    @Test
    public void theGiftPageLeadsToTheDailyTabOnlyWhenOnline() throws Exception {
        // The banner's ViewPager is the first child of bannerView, and its first page is the gift
        // page.
        ViewGroup pager = (ViewGroup) library.libraryBanner.bannerView.getChildAt(0);
        View giftPage = pager.getChildAt(0);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the gift click leaves the main pager on page 0 and shows a
        // toast. With the network restored, it switches to page 2, the daily tab.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        giftPage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MainViewHolder.instance.pager.getCurrentItem());
        assertNotNull(ShadowToast.getLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        giftPage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MainViewHolder.instance.pager.getCurrentItem());
    }
}
