/*
 * Draws a filled colour disc, with an optional light border, a text label, a progress ring with
 * its arc, and a stroke along part of a given path. The constructor takes sizes, colours and the
 * path from ProgressCircleConfig. Callers set the remaining public fields (colour, text, flags,
 * progress fractions) before drawing. draw does nothing while text is null. Each layer starts from
 * resetPaint, so stroke and style settings do not carry from one layer to the next.
 */
package app.color.panel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressCircleDrawable extends Drawable {

    /**
     * Outline colour drawn only when isLightColor is true.
     */
    public static final int BORDER_COLOR = Color.parseColor("#e1e1e1");
    /**
     * Applied to every layer through resetPaint.
     */
    public int alpha = 255;
    /**
     * Reused on each draw to hold the arc's square rather than allocated per frame.
     */
    public RectF bounds = new RectF();
    public ColorFilter colorFilter;
    /**
     * Receives the cut segment of path on each draw and is cleared before every cut.
     */
    public Path drawPath = new Path();
    public boolean isLightColor;
    public boolean pathEnabled;
    public boolean progressRingEnabled;
    public boolean hasText;
    public int pathStrokeWidth;
    public Paint paint = new Paint();
    // Measures the text; paint itself is reset for every layer.
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path;
    public PathMeasure pathMeasure;
    /**
     * Fraction of the path length stroked, e.g. length 200 and 0.3 give the first 60 units.
     */
    public float pathProgress;
    /**
     * Fraction of a full turn drawn as the arc, e.g. 0.25 sweeps 90 degrees.
     */
    public float progress;
    public int progressColor;
    public int radius;
    public int ringColor;
    public int ringRadius;
    public int strokeWidth;
    public String text;
    public int textColor;
    public int color;
    public int textSize;
    public float textVerticalOffset;
    public float textWidth;

    /**
     * Construction inputs; arcColor becomes progressColor.
     */
    public static class ProgressCircleConfig {

        public int arcColor;
        public Path path;
        public int pathStrokeWidth;
        public int radius;
        public int ringColor;
        public int strokeWidth;
        public int textSize;

    }

    /**
     * Clears every paint setting, then restores anti-aliasing, dithering, and the current alpha
     * and colour filter, which is why each layer calls it first.
     */
    public final void resetPaint() {
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setAlpha(this.alpha);
        this.paint.setColorFilter(this.colorFilter);
    }

    /** Draws again after the colour changed. */
    public void updateColor() {
        // Only schedules a redraw, so set color or textColor before calling it.
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // 0 is the value of PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only stored; it takes effect at the next draw and does not invalidate.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    public ProgressCircleDrawable(ProgressCircleConfig config) {
        this.textSize = config.textSize;
        this.radius = config.radius;
        this.progressColor = config.arcColor;
        this.ringColor = config.ringColor;
        this.strokeWidth = config.strokeWidth;
        this.path = config.path;
        this.pathStrokeWidth = config.pathStrokeWidth;
        // Places the ring's inner edge on the disc edge: radius 40 with stroke 6 gives 43, a
        // stroke spanning 40 to 46. With an odd stroke of 5, integer division gives 42, so the
        // stroke spans 39.5 to 44.5 and overlaps the disc by half a pixel.
        this.ringRadius = this.radius + (this.strokeWidth / 2);
        // Built once, so assigning the path field later does not change what is measured.
        this.pathMeasure = new PathMeasure(this.path, false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.text != null) {
            // The centre comes from the canvas size, not from getBounds.
            int cX = canvas.getWidth() / 2;
            int cY = canvas.getHeight() / 2;
            resetPaint();
            this.paint.setColor(this.color);
            canvas.drawCircle((float) cX, (float) cY, (float) this.radius, this.paint);
            if (this.isLightColor) {
                this.paint.setColor(BORDER_COLOR);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(2.0f);
                // A 2 px stroke centred at radius - 1 covers radius - 2 to radius, which keeps the
                // border inside the disc edge.
                canvas.drawCircle((float) cX, (float) cY, (float) (this.radius - 1), this.paint);
            }
            if (this.hasText) {
                resetPaint();
                this.paint.setTextSize((float) this.textSize);
                this.paint.setColor(this.textColor);
                // textWidth and textVerticalOffset are never measured here. Whoever sets text must set
                // them, or the text is drawn at the centre shifted only 1 px left.
                canvas.drawText(this.text, ((float) cX) - (this.textWidth / 2.0f) - 1.0f, ((float) cY) - (this.textVerticalOffset / 2.0f), this.paint);
            }
            if (this.progressRingEnabled) {
                resetPaint();
                this.paint.setStrokeWidth((float) this.strokeWidth);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setColor(this.ringColor);
                canvas.drawCircle((float) cX, (float) cY, (float) this.ringRadius, this.paint);
                if (this.progress > 0.0f) {
                    // Square around the centre whose sides are ringRadius away, so the arc lies on
                    // the ring.
                    this.bounds.set((float) (cX - this.ringRadius), (float) (cY - this.ringRadius), (float) (cX + this.ringRadius), (float) (cY + this.ringRadius));
                    this.paint.setColor(this.progressColor);
                    this.paint.setStrokeCap(Paint.Cap.BUTT);
                    // The start at -91 degrees is one degree before twelve o'clock, and the
                    // positive sweep runs clockwise.
                    canvas.drawArc(this.bounds, -91.0f, this.progress * 360.0f, false, this.paint);
                    this.paint.setColor(-65536);
                    this.paint.setStrokeWidth(2.0f);
                }
            }
            if (this.pathEnabled) {
                this.drawPath.reset();
                // startWithMoveTo is true, so the segment begins at the path's first point.
                this.pathMeasure.getSegment(0.0f, this.pathMeasure.getLength() * this.pathProgress, this.drawPath, true);
                resetPaint();
                // The path stroke uses textColor, not progressColor.
                this.paint.setColor(this.textColor);
                this.paint.setStrokeWidth((float) this.pathStrokeWidth);
                this.paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(this.drawPath, this.paint);
            }
        }
    }

}
