/*
 * Tests the paging list. A footer row follows the items while more pages may come, and loadMore
 * asks the listener once per pending page. An empty page ends paging, a fresh first page replaces
 * the list, and every insertion is announced where its rows land. newList inflates the list from
 * its layout and gives it a two-column grid, so the full-width footer can be seen spanning both
 * columns.
 */
package com.belrirel.coloring.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.databinding.FragmentDailyNewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import e.j.a.adapter.FullWidthItem;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {

    private static LoadMoreRecyclerView newList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentDailyNewBinding binding = FragmentDailyNewBinding.inflate(LayoutInflater.from(activity));
        LoadMoreRecyclerView list = binding.recycleView;
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        return list;
    }

    private static List<FullWidthItem> items(int count) {
        List<FullWidthItem> page = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            page.add(new FullWidthItem());
        }
        return page;
    }

    @Test
    public void theListShowsItsItemsAndTheFooterUntilAnEmptyPage() {
        LoadMoreRecyclerView list = newList();
        int[] asked = {0};
        list.setLoadMoreListener(() -> asked[0]++);

        list.setItems(items(3), true);
        // Measuring and laying out at an exact 1080 by 1920 places the children without attaching
        // the list to a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Three items and the loading footer, which spans the row.
        assertEquals(4, list.getChildCount());
        assertEquals(3, list.getItemCount());
        // getItemCount counts the three items without the footer. The footer, the fourth child, is
        // as wide as the list, so it spans both columns.
        assertEquals(1080, list.getChildAt(3).getWidth());

        list.loadMore();
        // The second call comes while the first page is still pending, so the listener count stays
        // at 1.
        list.loadMore();
        assertEquals(1, asked[0]);

        // An empty page ends the list: the footer goes, and no page is asked for after it.
        list.replaceItems(new ArrayList<FullWidthItem>(), true, true);
        assertEquals(3, list.adapter.getItemCount());
        assertEquals(3, list.getItemCount());
        assertTrue(list.isEnabled());
        list.loadMore();
        assertEquals(1, asked[0]);
    }

    @Test
    public void aFreshFirstPageReplacesTheListAndItemsPutInFrontLeaveTheFooterLast() {
        LoadMoreRecyclerView list = newList();
        list.setItems(items(3), true);
        List<FullWidthItem> first = items(2);
        // Setting a page flagged the same way again replaces the three earlier items with the two
        // new ones, instead of adding to them.
        list.setItems(first, true);
        assertEquals(2, list.getItemCount());
        assertSame(first.get(0), list.getItems().get(0));

        List<String> inserted = new ArrayList<>();
        list.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        list.setLoadMoreListener(() -> { });
        list.loadMore();
        List<FullWidthItem> front = items(1);
        list.insertItems(0, front, true);
        assertSame(front.get(0), list.getItems().get(0));
        assertSame(list.loadMoreFooter, list.getItems().get(3));
        // Each insert is announced where its rows are.
        assertEquals(Arrays.asList("0+1", "3+1"), inserted);
    }
}
