package com.belrirel.coloring.play.controller.categorylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.imageload.model.ImageUrlHolder;

@RunWith(RobolectricTestRunner.class)
public class GirdRecyclerViewAdapterTest {

    @Test
    public void aCellsButtonLoadsItsFullPictureIntoTheCache() throws Exception {
        String server = Content.server().url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(new GirdRecyclerViewAdapter(activity, Collections.singletonList(new ImageUrlHolder("one")), 1, false));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The picture, and the "more" cell after it.
        assertEquals(2, grid.getChildCount());

        String full = server + "/pic/extAPI/imageres?category=1&image=f_0";
        assertNull(DiskCacheUtils.findInCache(full, ImageLoader.getInstance().getDiskCache()));
        View action = grid.getChildAt(0).findViewById(R.id.action_bar);
        assertEquals(R.drawable.play_ic_file_download_black_24dp, shadowOf(((android.widget.ImageView) action).getDrawable()).getCreatedFromResId());

        action.performClick();
        Content.waitFor(() -> DiskCacheUtils.findInCache(full, ImageLoader.getInstance().getDiskCache()) != null
                && shadowOf(((android.widget.ImageView) action).getDrawable()).getCreatedFromResId() == R.drawable.play_ic_done_black_24dp);
        assertNotNull(DiskCacheUtils.findInCache(full, ImageLoader.getInstance().getDiskCache()));
        assertEquals(R.drawable.play_ic_done_black_24dp, shadowOf(((android.widget.ImageView) action).getDrawable()).getCreatedFromResId());
    }
}
