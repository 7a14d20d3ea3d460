/*
 * Extends the PhotoView attacher so that its tap listeners and scale levels are also kept in
 * public fields. Each setter override calls the library first and then records the value. The
 * constructor seeds the scale fields from the library's defaults and installs a ZoomTapListener
 * that is given this attacher, so the double-tap handler reads these fields.
 */
package app.paint.fill;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pinch and double-tap zoom for the paint view, with its tap listeners and zoom levels open to
 * ZoomTapListener, which handles its taps.
 */
public class ZoomAttacher extends PhotoViewAttacher {

    public OnPhotoTapListener photoTapListener;
    public OnViewTapListener viewTapListener;
    public float minScale;
    public float midScale;
    public float maxScale;

    public ZoomAttacher(ImageView imageView) {
        super(imageView);
        // Seeded here so the fields match the library before any call to setScaleLevels.
        minScale = getMinimumScale();
        midScale = getMediumScale();
        maxScale = getMaximumScale();
        setOnDoubleTapListener(new ZoomTapListener(this));
    }

    @Override
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        super.setOnPhotoTapListener(listener);
        photoTapListener = listener;
    }

    @Override
    public void setOnViewTapListener(OnViewTapListener listener) {
        super.setOnViewTapListener(listener);
        viewTapListener = listener;
    }

    @Override
    public void setScaleLevels(float minimumScale, float mediumScale, float maximumScale) {
        super.setScaleLevels(minimumScale, mediumScale, maximumScale);
        minScale = minimumScale;
        midScale = mediumScale;
        maxScale = maximumScale;
    }
}
