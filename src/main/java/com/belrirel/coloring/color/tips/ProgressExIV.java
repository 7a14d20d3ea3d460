/*
 * Draws a stroked progress ring over the normal image content of an AppCompatImageView. The three
 * setters only store state and never call invalidate, so a change appears on the next redraw the
 * caller requests. onDraw skips the ring unless enabled is true and mProgress is above zero, which
 * also skips NaN. It reads mProgress as a percentage of a full circle starting at the top.
 */
package com.belrirel.coloring.color.tips;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belrirel.coloring.R;

/**
 * Image view that draws a circular progress arc on top of its content.
 */
public class ProgressExIV extends AppCompatImageView {
    public Paint mPaint;
    public float mRadius;
    public int mColor;
    public float mStrokeWidth;
    public float mProgress = 0;
    public boolean mReverseProgress;
    public boolean enabled = false;

    private void initView() {
        Resources resources = getResources();
        mStrokeWidth = resources.getDimensionPixelSize(R.dimen.tips_progress_stroke);
        // Half the stroke insets the arc so the whole stroke stays inside the view: with width 100
        // and stroke 8, r is 46 and the outer edge lands at 50 from the centre.
        mRadius = mStrokeWidth / 2f;
        mColor = Color.parseColor("#FF7182");
        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setStrokeWidth(mStrokeWidth);// 画笔的宽度
        mPaint.setColor(mColor);
    }

    /**
     * Reused by onDraw so no RectF is allocated per frame.
     */
    public final RectF mArcRect = new RectF();

    public ProgressExIV(Context context) {
        super(context);
        initView();
    }

    public ProgressExIV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressExIV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!enabled || !(mProgress > 0)) {
            return;
        }
        float progress = mProgress;
        int w = getWidth();
        int h = getHeight();
        // The radius comes from the width only, so a view shorter than it is wide clips the ring
        // at top and bottom.
        float r = (w - 2 * mRadius) / 2f;
        float cx = w / 2f;
        float cy = h / 2f;

        // reversed progress draws the arc counter-clockwise from the top
        float fullSweep = progress / 100 * 360;
        // Example: progress 25 gives fullSweep 90; normal mode sweeps +90, and reversed mode
        // sweeps -270, covering the other three quarters.
        float sweep = mReverseProgress ? fullSweep - 360 : fullSweep;
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        // Android angles run clockwise from 3 o'clock, so -90 starts at the top; useCenter false
        // draws an open arc with no wedge.
        canvas.drawArc(mArcRect, -90, sweep, false, mPaint);
    }

    public void setProgress(float progress) {
        mProgress = progress;
    }

    public void setProgressEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setReverseProgress(boolean reverseProgress) {
        mReverseProgress = reverseProgress;
    }
}
