package app.paint.fill;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomTapListener implements GestureDetector.OnDoubleTapListener {
    public ZoomAttacher attacher;
    public ZoomTapListener(ZoomAttacher attacher){
        this.attacher=attacher;
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        if(attacher==null) return false;

		final ImageView imageView = attacher.getImageView();

		if (null != attacher.photoTapListener) {
			final RectF displayRect = attacher.getDisplayRect();

			if (null != displayRect) {
				final float x = ev.getX(), y = ev.getY();

				// Check to see if the user tapped on the photo
				if (displayRect.contains(x, y)) {

					// Scales the tap into the drawn image as 0 to 1 per axis. For example, x 150
					// in a rect from 100 to 300 gives 0.25.
					float xResult = (x - displayRect.left) / displayRect.width();
					float yResult = (y - displayRect.top) / displayRect.height();

					attacher.photoTapListener.onPhotoTap(imageView, xResult, yResult);
					return true;
				}
			}
		}
		// Reached when there is no photo listener, or the tap missed the image; it gets raw view
		// coordinates.
		if (null != attacher.viewTapListener) {
			attacher.viewTapListener.onViewTap(imageView, ev.getX(), ev.getY());
		}

		// Returns false even when the view listener ran.
		return false;
    }


    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (attacher == null)
			return false;

		// Index errors while scaling are swallowed, and the tap still counts as consumed.
		try {
			float scale = attacher.getScale();
			float x = ev.getX();
			float y = ev.getY();

			// Double tap steps up: below min goes to min, below mid goes to mid, below max goes to
			// max, and at max it goes back to min.
			if (scale < attacher.minScale) {

				attacher.setScale(attacher.minScale, x, y, true);

			} else if ((scale >= attacher.minScale) && (scale < attacher.midScale)) {

				attacher.setScale(attacher.midScale, x, y, true);

			} else if (scale < attacher.maxScale) {
				attacher.setScale(attacher.maxScale, x, y, true);

			} else {
				attacher.setScale(attacher.minScale, x, y, true);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// ignored
		}

		return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
		return false;

    }
}
