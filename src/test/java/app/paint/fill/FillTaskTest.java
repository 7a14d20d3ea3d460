/*
 * Runs a FillTask on a small picture through a ColourImageView, then checks the recoloured pixels,
 * the entry left on the undo stack and the counts sent to the listener. The task finishes in the
 * background, so the test drives the main looper until the listener has been called.
 */
package app.paint.fill;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.belrirel.coloring.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import uk.co.senab.photoview.ColourImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillTaskTest {

    /**
     * Copies every pixel row by row, so the result lines up with the int arrays written out in the
     * test.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void aFillTakesTheConnectedAreaAndCanBeUndone() throws Exception {
        // White with a black wall down column 2; the corner pixel (4, 0) is cut off diagonally.
        int w = Color.WHITE, b = Color.BLACK;
        int[] picture = {
                w, w, b, w, w,
                w, w, b, b, b,
                w, w, b, w, w,
                w, w, b, w, w};
        Bitmap bitmap = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(picture, 0, 5, 0, 0, 5, 4);
        ColourImageView view = new ColourImageView(RuntimeEnvironment.getApplication());
        view.bitmap = bitmap;
        view.fillColor = Color.RED;
        int[] counts = new int[2];
        // Adding 1 to redo makes counts[1] nonzero as soon as the listener runs, even when the
        // redo stack is empty, which gives the wait below something to watch for.
        view.undoRedoListener = (undo, redo) -> {
            counts[0] = undo;
            counts[1] = redo + 1;
        };

        // The seed (4, 3) is the bottom-right pixel, inside the white pocket closed off by the
        // wall and by row 1, so only those four pixels turn red.
        new FillTask(view).execute(4, 3);
        Content.waitFor(() -> counts[1] > 0);

        int r = Color.RED;
        assertArrayEquals(new int[]{
                w, w, b, w, w,
                w, w, b, b, b,
                w, w, b, r, r,
                w, w, b, r, r}, pixels(view.bitmap));
        // One step to undo, to the picture as it was; nothing to redo.
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        // peek reads the top entry without removing it, so the stack keeps its single step.
        assertArrayEquals(picture, pixels(view.undoStack.peek()));
    }
}
