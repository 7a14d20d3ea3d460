/*
 * Holds the bitmap being coloured, the fill colour, undo and redo stacks of bitmaps, a listener
 * for their counts and the running fill task, all as public fields that fill code sets and reads.
 * floodFill recolours a plain pixel array in place; writing the array back to a bitmap is left to
 * its caller.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.belrirel.coloring.play.controller.paint.PaintActivity;

import java.util.ArrayDeque;
import java.util.Stack;

/**
 * A zoomable picture that is painted by flood fill, with the pictures to undo to and to redo to,
 * a listener for their counts, and the fill that runs.
 */
public class ColourImageView extends PhotoView {

    public Bitmap bitmap;
    public int fillColor;
    public final Stack<Bitmap> undoStack = new Stack<>();
    public final Stack<Bitmap> redoStack = new Stack<>();
    public PaintActivity.UndoRedoListener undoRedoListener;
    public AsyncTask fillTask;

    public ColourImageView(Context context) {
        super(context);
    }

    public ColourImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Flood fill of the w x h pixels from the seed (x, y): every pixel of oldColor connected to
     * the seed across its four sides takes newColor.
     */
    public static void floodFill(ColourImageView view, int[] pixels, int w, int h, int oldColor, int newColor, int x, int y) {
        // Equal colours return at once, because every filled pixel would still match oldColor and
        // be queued again without end. A seed that is not oldColor also returns, leaving the array
        // untouched.
        if (oldColor == newColor || pixels[y * w + x] != oldColor) {
            return;
        }
        // Breadth-first search with an explicit queue, so large areas cannot overflow the call
        // stack. Each pixel is recoloured when it is queued, so it is queued at most once and the
        // queue never holds more than w * h entries.
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * w + x);
        pixels[y * w + x] = newColor;
        while (!queue.isEmpty()) {
            int p = queue.poll();
            // Turns the index back into coordinates: with w = 5, p = 7 gives px = 2 and py = 1.
            int px = p % w;
            int py = p / w;
            // The px and py bounds stop the walk at the edges; without px > 0, the pixel left of
            // column 0 would be the last pixel of the row above.
            if (px > 0 && pixels[p - 1] == oldColor) {
                pixels[p - 1] = newColor;
                queue.add(p - 1);
            }
            if (px < w - 1 && pixels[p + 1] == oldColor) {
                pixels[p + 1] = newColor;
                queue.add(p + 1);
            }
            if (py > 0 && pixels[p - w] == oldColor) {
                pixels[p - w] = newColor;
                queue.add(p - w);
            }
            if (py < h - 1 && pixels[p + w] == oldColor) {
                pixels[p + w] = newColor;
                queue.add(p + w);
            }
        }
    }
}
