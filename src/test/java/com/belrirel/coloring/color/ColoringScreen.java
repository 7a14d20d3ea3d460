/*
 * A test helper that opens the colouring activity through the same startActivity the app uses,
 * then offers waiting, pixel reads and taps in region-map coordinates. open starts the activity
 * and hands over to opened, which builds the started intent with Robolectric and waits until the
 * board is ready and the hint grey shows. Everything else rests on waitFor, which advances the
 * main looper, lets background threads run and draws the window. fill and finishPicture combine
 * tap with waitFor, reading the activity's static mViewMediator to know when touches are accepted
 * again.
 */
package com.belrirel.coloring.color;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrirel.coloring.Content;
import com.belrirel.coloring.color.draw.ColorDrawActivity;
import com.belrirel.coloring.color.fill.FillColorImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The colouring screen on picture new-1 of the content stand-in, opened as the library opens it:
 * a 2 x 2 grid whose regions 1 and 3 (left) are number 1 and regions 2 and 4 (right) number 2.
 */
public final class ColoringScreen {

    public static final String ID = "new-1";
    /**
     * The colour the edit layer holds on the selected number's unfilled regions, as opposed to 0
     * (transparent) on other regions and the fill colour on filled ones.
     */
    public static final int GREY = 0xFF808080;

    public final ActivityController<ColorDrawActivity> controller;
    public final ColorDrawActivity activity;
    public final FillColorImageView view;

    private ColoringScreen(ActivityController<ColorDrawActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.view = activity.mDataBinding.fillView;
    }

    /** Opens new-1 from the given screen, and waits until its board shows. */
    public static ColoringScreen open(Activity from) throws Exception {
        ColorDrawActivity.startActivity(from, ID, Content.server().url() + "/files/" + ID + "/region.zip");
        // Point (256, 768) lies in region 3, one of number 1's regions, so the wait ends once the
        // hint shows there.
        return opened(from, 256, 768);
    }

    /**
     * Takes the colouring screen that the given screen started, and waits until its board shows,
     * with the hint on number 1's unfilled region at (hintX, hintY).
     */
    public static ColoringScreen opened(Activity from, int hintX, int hintY) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ColoringScreen screen = new ColoringScreen(Robolectric.buildActivity(ColorDrawActivity.class, intent).setup());
        FillColorImageView view = screen.view;
        screen.waitFor(() -> view.isReady() && view.mColorDataCore != null && view.getSelectedBlockNo() != null
                && screen.pixel(hintX, hintY) == GREY);
        return screen;
    }

    /** Draws the screen as the display would, while the app's work runs. */
    public void waitFor(BooleanSupplier condition) throws Exception {
        // Runs at most 200 rounds of 50 ms of looper time plus 20 ms of real sleep, so about 4 s
        // of wall time at least before giving up. Each round draws the whole decor view into a
        // throwaway bitmap, so code that runs from the views' draw methods gets to run as it would
        // on a device.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            View root = activity.getWindow().getDecorView();
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The colour layer at region-map point (x, y). */
    public int pixel(int x, int y) {
        return view.getEditedBitmap().getPixel(x, y);
    }

    /** A tap on the board where region-map point (x, y) shows. */
    public void tap(int x, int y) {
        // The region map and the shown source can differ in size. Dividing by the factor turns a
        // region-map point into source coordinates, which sourceToViewCoord then maps to view
        // pixels; with a factor of 2, region point (256, 256) becomes source (128, 128).
        float[] factor = view.getSource2regionFactor();
        PointF at = view.sourceToViewCoord(x / factor[0], y / factor[1]);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same spot, 40 ms apart, give a single tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    /** Taps a region of the selected number, and waits until the screen has taken the fill. */
    public int fill(int x, int y) throws Exception {
        tap(x, y);
        // Waits until the pixel is neither the hint grey nor transparent and touchLocked is clear,
        // so the next call starts once the screen takes touches again.
        waitFor(() -> pixel(x, y) != GREY && pixel(x, y) != 0 && !ColorDrawActivity.mViewMediator.touchLocked);
        return pixel(x, y);
    }

    /** Fills every region of new-1, number by number, and waits for the finish overlay. */
    public void finishPicture() throws Exception {
        // Number 1's left-hand regions go first. Once both are filled, the wait for block 1 makes
        // sure number 2 is selected before the right-hand regions are tapped.
        fill(256, 256);
        fill(256, 768);
        waitFor(() -> Integer.valueOf(1).equals(view.getSelectedBlockNo()));
        fill(768, 256);
        fill(768, 768);
        // done_button only exists once the finish overlay has been added, so finding it marks the
        // end.
        waitFor(() -> activity.findViewById(com.belrirel.coloring.R.id.done_button) != null);
    }
}
