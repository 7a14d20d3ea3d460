/*
 * Adds a second coordinate space, the region map, whose scale is given by setScaleFactors. Until
 * isBaseParamSet is true, onDraw behaves like the library's view. After that, each frame builds
 * one region-to-view matrix, calls drawColorLayer before the line art and drawNumbers after it;
 * both are empty here. calcualte maps the other way, from the view to the region map.
 */
package com.belrirel.coloring.color.fill.gestures;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The colouring board's zoomable view: the library's view with hooks to draw the colour layer
 * under the line art and the numbers over it, and to map between the view and the region map.
 * The region map is a factor smaller than the line art's source pixels (source = region / factor).
 */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {

    /**
     * Reused every frame; setScale resets it, so no earlier frame's mapping carries over.
     */
    private final Matrix regionToView = new Matrix();
    private final Paint layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Null until setScaleFactors runs; getSource2regionFactor reads it without a check, so callers
     * test isBaseParamSet first.
     */
    private float[] dfScales;
    private int[] dfSize;
    private boolean doubleTapEnabled = true;
    private long gestureTimeShift;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The region map's size against the line art's target size: dfScales = region / target, for
     * a target of dfSize.
     */
    public void setScaleFactors(float[] minScales, float[] dfScales, int[] dfSize) {
        this.dfScales = dfScales;
        this.dfSize = dfSize;
    }

    /** True once the line art is shown and the region map's scale is known. */
    public boolean isBaseParamSet() {
        return dfScales != null && isReady() && getSWidth() > 0;
    }

    /** Region-map pixels per source pixel, on each axis. */
    public float[] getSource2regionFactor() {
        // Example: dfScales 0.5, dfSize 2048 and a source width of 4096 give 0.5 × 2048 / 4096 =
        // 0.25 region pixels per source pixel.
        return new float[]{dfScales[0] * dfSize[0] / getSWidth(), dfScales[1] * dfSize[1] / getSHeight()};
    }

    /** A point in the view, in place, to region-map pixels. */
    public void calcualte(float[] point) {
        // Changes the array in place: it holds view coordinates going in and region-map
        // coordinates coming out.
        PointF source = viewToSourceCoord(point[0], point[1]);
        float[] factor = getSource2regionFactor();
        point[0] = source.x * factor[0];
        point[1] = source.y * factor[1];
    }

    protected float viewToSourceX(float x) {
        return viewToSourceCoord(x, 0).x;
    }

    protected float viewToSourceY(float y) {
        return viewToSourceCoord(0, y).y;
    }

    public void setScaleLocked(boolean locked) {
        // Zoom and pan switch together, so a locked board neither scales nor moves under gestures.
        setZoomEnabled(!locked);
        setPanEnabled(!locked);
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
        // Quick scale starts from a second tap, so it is switched together with double tap.
        setQuickScaleEnabled(enabled);
    }

    /**
     * Without double tap, a touch that starts soon after the last one reaches the library's
     * gesture detector shifted in time, so it never counts as the second tap of a double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (doubleTapEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new touch adds the double-tap timeout plus 1 ms to the shift. With a 300 ms
            // timeout, two taps 100 ms apart reach the detector 401 ms apart.
            gestureTimeShift += ViewConfiguration.getDoubleTapTimeout() + 1;
        }
        // Down time and event time move by the same amount, so timings within one gesture are
        // unchanged.
        MotionEvent shifted = copyAt(event, gestureTimeShift);
        try {
            return super.onTouchEvent(shifted);
        } finally {
            // The copy comes from MotionEvent.obtain and is recycled here; the caller keeps the
            // original event.
            shifted.recycle();
        }
    }

    private static MotionEvent copyAt(MotionEvent event, long shift) {
        int count = event.getPointerCount();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            event.getPointerProperties(i, properties[i]);
            coords[i] = new MotionEvent.PointerCoords();
            event.getPointerCoords(i, coords[i]);
        }
        return MotionEvent.obtain(event.getDownTime() + shift, event.getEventTime() + shift, event.getAction(), count,
                properties, coords, event.getMetaState(), event.getButtonState(), event.getXPrecision(),
                event.getYPrecision(), event.getDeviceId(), event.getEdgeFlags(), event.getSource(), event.getFlags());
    }

    /** Called when the board is cleared. */
    public void doClear() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean hooks = isBaseParamSet();
        if (hooks) {
            float[] factor = getSource2regionFactor();
            PointF origin = sourceToViewCoord(0, 0);
            // Example: scale 2 with factor 0.25 gives 8 view pixels per region pixel, because one
            // region pixel spans 4 source pixels.
            regionToView.setScale(getScale() / factor[0], getScale() / factor[1]);
            regionToView.postTranslate(origin.x, origin.y);
            drawColorLayer(canvas, regionToView, layerPaint, true, getScale(), 0);
        }
        super.onDraw(canvas);
        if (hooks) {
            drawNumbers(canvas, regionToView, layerPaint, true, getScale(), 0);
        }
    }

    /** Draws under the line art; the matrix maps region-map pixels to the view. */
    public void drawColorLayer(Canvas canvas, Matrix matrix, Paint paint, boolean isTile, float s2v, float offset) {
    }

    /** Draws over the line art; the matrix maps region-map pixels to the view. */
    public void drawNumbers(Canvas canvas, Matrix matrix, Paint paint, boolean isTile, float s2v, float offset) {
    }
}
