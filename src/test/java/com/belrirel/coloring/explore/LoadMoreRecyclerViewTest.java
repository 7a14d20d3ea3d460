package com.belrirel.coloring.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.belrirel.coloring.databinding.FragmentDailyNewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import e.j.a.adapter.FullWidthItem;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerViewTest {

    @Test
    public void theListShowsItsItemsAndTheFooterUntilAnEmptyPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentDailyNewBinding binding = FragmentDailyNewBinding.inflate(LayoutInflater.from(activity));
        LoadMoreRecyclerView list = binding.recycleView;
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] asked = {0};
        list.setLoadMoreListener(() -> asked[0]++);

        List<FullWidthItem> page = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            page.add(new FullWidthItem());
        }
        list.setItems(page, true);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Three items and the loading footer, which spans the row.
        assertEquals(4, list.getChildCount());
        assertEquals(3, list.getItemCount());
        assertEquals(1080, list.getChildAt(3).getWidth());

        list.loadMore();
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
}
