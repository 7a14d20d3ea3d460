/*
 * Tints an ImageView with dimColor while it is pressed and clears the tint when the touch lifts,
 * is cancelled or falls outside. Returning false leaves the event to the view's own handling, such
 * as click listeners.
 */
package app.ui.touch;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageTouchDimmer implements View.OnTouchListener {
    public final int dimColor;
    public ImageView imageView;

    public ImageTouchDimmer(ImageView imageView, int dimColor) {
        this.imageView = imageView;
        this.dimColor = dimColor;
    }

    public ImageTouchDimmer(ImageView button) {
        this.imageView = button;
        this.dimColor = Color.parseColor("#33000000");
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        // Move events leave the filter untouched, so the tint stays while a finger drags across
        // the view until up or cancel.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            imageView.clearColorFilter();
        } else if (e.getAction() == MotionEvent.ACTION_DOWN) {
            imageView.setColorFilter(dimColor);
        } else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
            imageView.clearColorFilter();
        } else if (e.getAction() == MotionEvent.ACTION_OUTSIDE) {
            imageView.clearColorFilter();
        }
        return false;
    }
}
