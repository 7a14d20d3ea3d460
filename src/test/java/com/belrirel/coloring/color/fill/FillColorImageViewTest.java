/*
 * Tests the fill view as the colouring activity drives it. A tap fills exactly the tapped region
 * of the selected number, and finishing a number selects the next. The hint zooms to the number's
 * first unfilled region, and leaving saves work that reopening restores. setUp launches main and
 * opens new-1. The private helpers pass through to ColoringScreen, so the tests read as taps and
 * pixel reads, and open is called again to reopen the saved picture.
 */
package com.belrirel.coloring.color.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;

import com.belrirel.coloring.activities.MainActivity;
import com.belrirel.coloring.activities.MainActivityTest;
import com.belrirel.coloring.color.ColoringScreen;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import app.common.util.AppUtils;
import e.j.a.k.data.db.WorkDao;

/**
 * The colouring view as the colouring screen drives it, on picture new-1 of the content stand-in:
 * a 2 x 2 grid whose regions 1 and 3 are number 1 and regions 2 and 4 number 2.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillColorImageViewTest {

    static final String ID = ColoringScreen.ID;
    static final int GREY = ColoringScreen.GREY;

    private MainActivity main;
    private ColoringScreen board;
    private ColorDrawActivity screen;
    private FillColorImageView view;

    @Before
    public void setUp() throws Exception {
        main = MainActivityTest.launch();
        open();
    }

    private void open() throws Exception {
        board = ColoringScreen.open(main);
        screen = board.activity;
        view = board.view;
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        board.waitFor(condition);
    }

    private int pixel(int x, int y) {
        return board.pixel(x, y);
    }

    private void tap(int x, int y) {
        board.tap(x, y);
    }

    @Test
    public void aTapColoursExactlyTheRegionOfTheSelectedNumber() throws Exception {
        // Block 0, number 1, is selected when the board opens.
        assertEquals(Integer.valueOf(0), view.getSelectedBlockNo());
        int filled = fill(256, 256);
        assertEquals(numberOneColour(), filled);
        // The palette counts one of number 1's two regions.
        assertEquals(1, screen.mDataBinding.colorPicker.getData().get(0).column);
        assertEquals(2, screen.mDataBinding.colorPicker.getData().get(0).row);

        Bitmap regions = BitmapFactory.decodeFile(AppUtils.getRegionFile(ID).getAbsolutePath());
        Bitmap edit = view.getEditedBitmap();
        // Samples every third pixel against the region file, whose low 24 bits give the region
        // number. Region 1 must hold the fill colour, region 3 the hint grey, and regions 2 and 4
        // must stay transparent.
        for (int y = 0; y < edit.getHeight(); y += 3) {
            for (int x = 0; x < edit.getWidth(); x += 3) {
                int region = regions.getPixel(x, y) & 0xFFFFFF;
                int expected = region == 1 ? filled : region == 3 ? GREY : 0;
                assertEquals("at " + x + "," + y, expected, edit.getPixel(x, y));
            }
        }

        // Region 2 is number 2's: nothing fills. On a large picture the numbers come back after it.
        view.isHighPerformance = true;
        tap(768, 256);
        // The tap on number 2's region leaves isPressState false. The test waits for
        // getCurrentQueenSize to reach 0 and idles the looper so posted work runs. Only then does
        // it check that region 2 is still empty and that block 0 still counts one edited region.
        assertEquals(false, view.isPressState);
        waitFor(() -> view.getCurrentQueenSize() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pixel(768, 256));
        assertEquals(1, view.getEditedRegionNum(0));
    }

    private int fill(int x, int y) throws Exception {
        return board.fill(x, y);
    }

    private int numberOneColour() {
        // The first swatch's label is a colour string, parsed into the ARGB int that the edit
        // layer holds.
        return Color.parseColor(screen.mDataBinding.colorPicker.getData().get(0).label);
    }

    @Test
    public void fillingEveryRegionOfANumberFinishesItAndSelectsTheNext() throws Exception {
        fill(256, 256);
        // Tapping region 3 completes number 1, so getFillCompleteBlocks lists block 0 and the
        // selection moves to block 1.
        tap(256, 768);
        waitFor(() -> view.getFillCompleteBlocks().length == 1);
        assertEquals(0, view.getFillCompleteBlocks()[0]);
        waitFor(() -> Integer.valueOf(1).equals(view.getSelectedBlockNo()));
        // Number 2's regions now show the hint, number 1's are coloured.
        waitFor(() -> pixel(768, 256) == GREY);
        // Both of number 1's regions receive the same colour.
        assertEquals(pixel(256, 256), pixel(256, 768));
    }

    @Test
    public void theHintFliesToTheFirstUnfilledRegionOfTheNumber() throws Exception {
        // The first region that getRegionWithPosition returns for block 0 is either 1 or 3. The
        // expected centre is chosen from that: (256, 256) or (256, 768).
        int region = view.getRegionWithPosition(0, false).iterator().next();
        screen.mDataBinding.tipsView.performClick();
        // The hint's zoom settles at scale 4, or at the view's maximum when that is lower.
        waitFor(() -> Math.abs(view.getScale() - Math.min(4, view.getMaxScale())) < 0.01f);
        float[] factor = view.getSource2regionFactor();
        PointF centre = view.getCenter();
        int[] expected = region == 1 ? new int[]{256, 256} : new int[]{256, 768};
        // The view's centre in source coordinates, times the factor, gives region-map coordinates,
        // with 2 pixels of tolerance.
        assertEquals(expected[0], centre.x * factor[0], 2);
        assertEquals(expected[1], centre.y * factor[1], 2);
    }

    @Test
    public void leavingSavesTheWorkAndReopeningShowsItsFills() throws Exception {
        int colour = fill(256, 256);
        // Back saves the work: WorkDao marks it removed with state 1, and the work image file is
        // written.
        screen.onBackPressed();
        waitFor(() -> screen.isFinishing());
        assertTrue(WorkDao.getInstance().isRemoved(ID));
        assertEquals(1, WorkDao.getInstance().findById(ID).state);
        assertTrue(AppUtils.getWorkImageFile(ID).exists());

        // Reopening restores the saved fill on region 1 with the same colour and the same count of
        // 1, while region 2 stays empty.
        open();
        assertEquals(colour, pixel(256, 256));
        assertEquals(1, view.getEditedRegionNum(0));
        assertEquals(0, pixel(768, 256));
    }
}
