/*
 * Lays out a grid of three pictures and a "more" cell from the content server, then waits until
 * the image loader shows two different bitmaps in the first cells. Clicking the third cell's
 * action button must put its full picture into Universal Image Loader's disk cache. The same click
 * must switch the button's icon from download to done.
 */
package com.belrirel.coloring.play.controller.categorylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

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

import java.util.Arrays;

import app.imageload.model.ImageUrlHolder;

@RunWith(RobolectricTestRunner.class)
public class GirdRecyclerViewAdapterTest {

    @Test
    public void eachCellShowsItsOwnPictureAndItsButtonCachesItsFullPicture() throws Exception {
        String server = Content.server().url();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        grid.setAdapter(new GirdRecyclerViewAdapter(activity, Arrays.asList(new ImageUrlHolder("one"), new ImageUrlHolder("two"), new ImageUrlHolder("three")), 1, false));
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The pictures, and the "more" cell after them.
        assertEquals(4, grid.getChildCount());
        // Images load in the background, so the wait keeps polling until both cells hold a bitmap.
        Content.waitFor(() -> shown(grid, 0) != null && shown(grid, 1) != null);
        assertFalse(shown(grid, 0).sameAs(shown(grid, 1)));

        String full = server + "/pic/extAPI/imageres?category=1&image=f_2";
        // The full picture is checked to be absent first, so the cache hit later can only come
        // from the click.
        assertNull(DiskCacheUtils.findInCache(full, ImageLoader.getInstance().getDiskCache()));
        View action = grid.getChildAt(2).findViewById(R.id.action_bar);
        // getCreatedFromResId tells which resource the drawable was made from, which is how the
        // icon change is seen.
        assertEquals(R.drawable.play_ic_file_download_black_24dp, shadowOf(((ImageView) action).getDrawable()).getCreatedFromResId());

        action.performClick();
        // Waits on both the cache entry and the icon, since the icon changes only once the
        // download has finished.
        Content.waitFor(() -> DiskCacheUtils.findInCache(full, ImageLoader.getInstance().getDiskCache()) != null
                && shadowOf(((ImageView) action).getDrawable()).getCreatedFromResId() == R.drawable.play_ic_done_black_24dp);
        assertNotNull(DiskCacheUtils.findInCache(full, ImageLoader.getInstance().getDiskCache()));
        assertEquals(R.drawable.play_ic_done_black_24dp, shadowOf(((ImageView) action).getDrawable()).getCreatedFromResId());
    }

    private static Bitmap shown(RecyclerView grid, int cell) {
        Drawable drawable = ((ImageView) grid.getChildAt(cell).findViewById(R.id.item_pic)).getDrawable();
        // Null while the cell shows no drawable or a drawable that is not a bitmap, so the wait
        // goes on.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
