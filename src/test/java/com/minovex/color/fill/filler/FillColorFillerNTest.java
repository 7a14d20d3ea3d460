/*
 * Runs FillColorFillerN on a tiny region map built in setUp and checks its pixel output. setUp
 * writes each column's region id into the low bits of an opaque pixel, tells the filler which
 * regions belong to numbers 0 and 1, hands it the map, and then makes that same bitmap the edit
 * surface. hit() builds a red tap for a number and asks findRegionAt for the region; row() reads
 * only the top row, which is enough because both rows hold the same regions.
 */
package com.minovex.color.fill.filler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.belrirel.coloring.color.filler.RegionBean;
import com.belrirel.coloring.color.filler.RegionColorBean;
import com.belrirel.coloring.color.filler.TapBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The fill engine's rules, on a 4 x 2 region map: regions 1 | 0 (a line) | 2 | 3 on both rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillColorFillerNTest {

    static final int RED = 0xFFFF0000;
    static final int GREY = 0xFF808080;

    private FillColorFillerN filler;
    private Bitmap edit;

    @Before
    public void setUp() {
        Bitmap regions = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        // Each pixel is 0xFF000000 | id, so column 0 reads 0xFF000001 and the line column reads
        // 0xFF000000.
        int[] ids = {1, 0, 2, 3};
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 4; x++) {
                regions.setPixel(x, y, 0xFF000000 | ids[x]);
            }
        }
        filler = new FillColorFillerN(false, null);
        HashMap<Integer, Set<Integer>> numbers = new HashMap<>();
        // Number 0 owns regions 1 and 3, number 1 owns region 2; region 0, the line, belongs to no
        // number.
        numbers.put(0, new HashSet<>(Arrays.asList(1, 3)));
        numbers.put(1, new HashSet<>(Arrays.asList(2)));
        filler.setRegionNeighbors(numbers);
        filler.setBitmaps(regions, null);
        // The region map itself becomes the edit surface, as the view does.
        edit = regions;
        // After this call every uncoloured pixel reads 0, as the asserts below expect, even though
        // the bitmap held the region ids; setBitmaps is given the map before that happens.
        filler.applyBitmap(edit, true, -1);
    }

    private RegionBean hit(int x, int y, int number) {
        TapBean tap = new TapBean();
        tap.x = x;
        tap.y = y;
        tap.blockNo = number;
        tap.blockColor = RED;
        return filler.findRegionAt(tap);
    }

    private int[] row() {
        int[] pixels = new int[4];
        edit.getPixels(pixels, 0, 4, 0, 0, 4, 1);
        return pixels;
    }

    @Test
    public void aTapFindsOnlyARegionOfTheSelectedNumber() {
        // Column 3 belongs to number 0, so the tap finds region 3 and takes the tap's red.
        RegionBean region = hit(3, 1, 0);
        assertEquals(3, region.regionId);
        assertEquals(Integer.valueOf(RED), region.regionColor);
        assertArrayEquals(new int[]{3, 1}, region.colors);
        // On a line, outside the map, or in another number's region: no region.
        assertNull(hit(1, 0, 0));
        assertNull(hit(4, 0, 0));
        assertNull(hit(-1, 0, 0));
        // Region 2 belongs to number 1: null when number 0 is asked, a match once number 1 is.
        assertNull(hit(2, 0, 0));
        assertEquals(2, hit(2, 0, 1).regionId);
    }

    @Test
    public void fillsPaintTheirRegionOnceAndHintsGiveWayToColour() {
        RegionColorBean hint = new RegionColorBean();
        hint.mRegionId = 3;
        hint.mRegionColor = GREY;
        filler.applyRegionColor(hint);
        assertArrayEquals(new int[]{0, 0, 0, GREY}, row());

        assertTrue(filler.isRegionFilled(hit(0, 0, 0)));
        assertTrue(filler.isRegionFilled(hit(3, 0, 0)));
        // The red fills replace region 3's grey hint.
        assertArrayEquals(new int[]{RED, 0, 0, RED}, row());
        // The same fill again changes nothing.
        assertFalse(filler.isRegionFilled(hit(0, 0, 0)));

        // Leaving a number clears the hints of its regions that were not coloured.
        hint.mRegionId = 2;
        filler.applyRegionColor(hint);
        List<RegionColorBean> hinted = new ArrayList<>();
        hinted.add(hint);
        // True here because region 2's hint is taken off again.
        assertTrue(filler.tryFillRegions(new HashSet<>(), hinted));
        assertArrayEquals(new int[]{RED, 0, 0, RED}, row());
        assertFalse(filler.tryFillRegions(new HashSet<>(Arrays.asList(2)), hinted));
    }

    @Test
    public void savedFillsComeBackAndResetClearsEverything() {
        List<RegionBean> saved = new ArrayList<>();
        saved.add(new RegionBean(1, RED));
        saved.add(new RegionBean(2, 0xFF00FF00));
        filler.setRegionList(saved);
        // Saved fills come back in their own colours; region 3 stays 0.
        assertArrayEquals(new int[]{RED, 0, 0xFF00FF00, 0}, row());

        // A coloured artwork gives the pixels of a colour fill.
        Bitmap artwork = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        artwork.eraseColor(0xFF0000FF);
        filler.setFillBitmap(artwork);
        assertTrue(filler.isRegionFilled(hit(3, 0, 0)));
        // With an artwork set, the fill takes the artwork's blue for that pixel instead of the
        // tap's red.
        assertEquals(0xFF0000FF, row()[3]);

        filler.release();
        // release clears the surface and forgets the fills, so filling region 1 again counts as
        // new.
        assertArrayEquals(new int[]{0, 0, 0, 0}, row());
        assertTrue(filler.isRegionFilled(hit(0, 0, 0)));
    }
}
