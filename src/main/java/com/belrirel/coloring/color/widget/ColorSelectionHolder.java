/*
 * Binds one color entry to a square ImageView whose drawable is a ProgressCircleDrawable, and
 * animates that drawable as regions of the color are completed. init copies the entry's label
 * color, number and progress flags into the drawable. startOneRegionFinishAnim advances the ring
 * by one step, and allRegionFinishAnim plays the fill-then-path finish, optionally followed by
 * shrinking the view away. Both kinds of animation are kept in mValueAnimator and mAnimator so
 * later calls and clearAndRecycle can cancel them. initColorPanel and initColorPanelStep take an
 * animator and apply its current value to the drawable, so they can serve as per-frame update
 * callbacks.
 */
package com.belrirel.coloring.color.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;

import app.color.panel.AdapterSelectionBinder;
import app.color.panel.ColorClickBinder;
import app.color.panel.ColorItemData;
import app.color.panel.ColorPanelInitListener;
import app.color.panel.ColorPanelInitUpdater;
import app.color.panel.ColorPanelStepUpdater;
import app.color.panel.ProgressCircleDrawable;
import app.color.panel.ProgressCircleDrawable.ProgressCircleConfig;

public class ColorSelectionHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ColorItemData colorSelectionBean;
    /**
     * The holder keeps this one drawable for its whole life; each bind in init changes its fields
     * instead of creating a new drawable.
     */
    public ProgressCircleDrawable colorPanel;

    /**
     * The item view must be an ImageView or the cast throws ClassCastException; get builds a
     * suitable one.
     */
    public ColorSelectionHolder(@NonNull View itemView, ProgressCircleConfig mCircleConfig) {
        super(itemView);
        imageView = (ImageView) itemView;
        this.colorPanel = new ProgressCircleDrawable(mCircleConfig);
        imageView.setImageDrawable(colorPanel);
    }

    /**
     * Creates a square ImageView of panel_size pixels per side, the same size ColorSelectionView
     * uses for its item row height.
     */
    public static ColorSelectionHolder get(Context context, ProgressCircleConfig mCircleConfig) {
        ImageView itemView = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.panel_size);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new ColorSelectionHolder(itemView, mCircleConfig);
    }

    /**
     * Runs on every bind, including rebinds of a recycled holder; Color.parseColor throws
     * IllegalArgumentException when label is not a parsable color string.
     */
    public void init(ColorItemData colorSelectionBean, ColorClickHandler clickHandler) {
        this.colorSelectionBean = colorSelectionBean;
        this.mColor = Color.parseColor(colorSelectionBean.label);
        // Scale is reset because the colored finish animation shrinks the view to 0, and a
        // recycled holder would otherwise stay invisible.
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
        imageView.setOnClickListener(new ColorClickBinder(this, clickHandler));
        // A region counts as finished when row equals column; finished items get no touch listener
        // and so no press tint.
        boolean isRegionFinished = colorSelectionBean.row == colorSelectionBean.column;
        if (isRegionFinished) {
            imageView.setOnTouchListener(null);
        } else {
            imageView.setOnTouchListener(new SelectionTouchListener());
        }
        colorPanel.text = String.valueOf(colorSelectionBean.sortOrder);
        colorPanel.color = mColor;
        colorPanel.updateColor();
        // Text size, width and ascent plus descent are recomputed for the new number and stored on
        // the drawable for drawing it.
        colorPanel.textPaint.setTextSize(colorPanel.textSize);
        colorPanel.textWidth = colorPanel.textPaint.measureText(colorPanel.text);
        float descent = colorPanel.textPaint.descent();
        colorPanel.textVerticalOffset = colorPanel.textPaint.ascent() + descent;
        // Dark text on bright colors, white text otherwise
        int red = Color.red(mColor);
        int green = Color.green(mColor);
        // Weighted brightness is 0.3R + 0.6G + 0.1B, truncated to int: pure red gives 76, so white
        // text, while pure white gives 255, so dark text.
        colorPanel.textColor = (int) (Color.blue(mColor) * 0.1 + (green * 0.6 + red * 0.3)) > 160
                ? Color.parseColor("#232323") : Color.WHITE;
        // Uses the same weighting with a higher cut-off: yellow (255,255,0) gives 229 and is
        // flagged light, while a brightness of 180 gets dark text but is not flagged light.
        colorPanel.isLightColor =
                (int) (Color.blue(mColor) * 0.1 + (Color.green(mColor) * 0.6 + Color.red(mColor) * 0.3)) > 210;
        // When enabled or visible is set, the method returns here, so the ring, text and path
        // flags keep their previous values and invalidateSelf is not called.
        if (colorSelectionBean.enabled) {
            return;
        }
        if (colorSelectionBean.visible) {
            return;
        }
        if (!colorSelectionBean.selected) {
            colorPanel.progressRingEnabled = false;
        } else {
            colorPanel.progressRingEnabled = true;
            // Ring progress is column divided by row; for example, column 3 with row 4 gives 0.75.
            colorPanel.progress = colorSelectionBean.column * 1f / colorSelectionBean.row;
        }
        // Overrides the ring settings above: a finished region shows the full path instead of the
        // number.
        if (isRegionFinished) {
            colorPanel.progressRingEnabled = false;
            colorPanel.hasText = false;
            colorPanel.pathEnabled = true;
            colorPanel.pathProgress = 1f;
        } else {
            colorPanel.hasText = true;
            colorPanel.pathEnabled = false;
        }
        colorPanel.invalidateSelf();
    }


    /**
     * coloredMode picks the variant that also shrinks the view away after the fill; the listener
     * follows whichever animation plays.
     */
    public void allRegionFinishAnim(Animator.AnimatorListener listener, boolean coloredMode) {
        if (coloredMode) {
            startAllRegionFinishAnimWithColored(listener);
        } else {
            startAllRegionFinishAnimWithoutColored(listener);
        }
    }

    /**
     * mValueAnimator holds the single-step ring animation and mAnimator the full finish animation;
     * each finish start cancels both.
     */
    public ValueAnimator mValueAnimator;
    public Animator mAnimator;
    public int mColor;

    private void startAllRegionFinishAnimWithColored(Animator.AnimatorListener listener) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        AnimatorSet animatorSet = new AnimatorSet();

        // The three keyframes span 0 to 2, the same range initColorPanel splits at 1 into ring and
        // path; with SelectionInterpolator the value passes 1 at about 59% of the 500 ms.
        ValueAnimator initColorPanelAnimator = ValueAnimator.ofFloat(0, 1f, 2f);
        initColorPanelAnimator.setInterpolator(new SelectionInterpolator());
        initColorPanelAnimator.addUpdateListener(new ColorPanelInitListener(this));
        initColorPanelAnimator.setDuration(500);

        // AnticipateInterpolator first pulls the scale slightly past 1, then drives it to 0 over
        // 400 ms.
        ObjectAnimator holderScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0);
        ObjectAnimator holderScaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0);
        holderScaleX.setInterpolator(new AnticipateInterpolator());
        holderScaleY.setInterpolator(new AnticipateInterpolator());
        holderScaleX.setDuration(400);
        holderScaleY.setDuration(400);
        AnimatorSet hideHolderViewAnimator = new AnimatorSet();
        hideHolderViewAnimator.playTogether(holderScaleX, holderScaleY);

        // The shrink starts only after the fill ends, about 900 ms in total, and the listener is
        // on the set, so its end callback comes after both parts.
        animatorSet.playSequentially(initColorPanelAnimator, hideHolderViewAnimator);
        animatorSet.addListener(listener);
        animatorSet.start();
        mAnimator = animatorSet;
    }

    private void startAllRegionFinishAnimWithoutColored(Animator.AnimatorListener listener) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        // Uses the same 0 to 2 range but over 1000 ms with no shrink, so the view stays visible;
        // the listener is on this animator alone.
        ValueAnimator initColorPanelAnimator = ValueAnimator.ofFloat(0, 1f, 2f);
        initColorPanelAnimator.setInterpolator(new SelectionInterpolator());
        initColorPanelAnimator.addUpdateListener(new ColorPanelInitUpdater(this));
        initColorPanelAnimator.addListener(listener);
        initColorPanelAnimator.setDuration(1000);

        initColorPanelAnimator.start();
        mAnimator = initColorPanelAnimator;
    }

    /**
     * cancel runs before the listeners are removed, so registered listeners still get
     * onAnimationCancel and onAnimationEnd once, and nothing fires for them afterwards.
     */
    public void clearAndRecycle() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator.removeAllListeners();
        }
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllListeners();
            mValueAnimator.removeAllUpdateListeners();
        }
    }

    // Values up to 1 fill the progress ring, values above 1 draw the finish path
    public final void initColorPanel(ValueAnimator animator) {
        float floatValue = (float) animator.getAnimatedValue();
        // For example, a value of 1.5 hides the number and ring and draws half of the path.
        if (floatValue <= 1) {
            colorPanel.hasText = true;
            colorPanel.pathEnabled = false;
            colorPanel.progressRingEnabled = true;
            colorPanel.progress = floatValue;
        } else {
            colorPanel.hasText = false;
            colorPanel.pathEnabled = true;
            colorPanel.progressRingEnabled = false;
            colorPanel.pathProgress = floatValue - 1;
        }
        colorPanel.invalidateSelf();


    }

    /**
     * Unlike initColorPanel, this never switches to the path; the animated value is used directly
     * as ring progress.
     */
    public final void initColorPanelStep(ValueAnimator animator) {
        float floatValue = (float) animator.getAnimatedValue();
        colorPanel.hasText = true;
        colorPanel.pathEnabled = false;
        colorPanel.progressRingEnabled = true;
        colorPanel.progress = floatValue;

        colorPanel.invalidateSelf();

    }

    /**
     * The handler must be an AdapterSelectionBinder or the cast throws; its adapter receives the
     * bound entry together with this holder.
     */
    public final void setOnClickListener(ColorClickHandler clickHandler, View v) {
        ((AdapterSelectionBinder) clickHandler).adapter.setOnColorClick(colorSelectionBean, this);
    }


    /**
     * Returns false so the ImageView's click listener still receives the gesture; the filter only
     * gives press feedback.
     */
    public static class SelectionTouchListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A translucent black filter darkens the item while pressed, and up, cancel and
            // outside actions clear it.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                ((ImageView) view).clearColorFilter();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ((ImageView) view).setColorFilter(Color.parseColor("#33000000"));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                ((ImageView) view).clearColorFilter();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                ((ImageView) view).clearColorFilter();
            }
            return false;
        }
    }


    /**
     * Skips when nothing is bound, while a full finish animation is running, or when column has
     * reached row.
     */
    public void startOneRegionFinishAnim(Animator.AnimatorListener listener) {
        if (colorSelectionBean == null) return;
        if (mAnimator != null && mAnimator.isRunning()) return;
        if (colorSelectionBean.column >= colorSelectionBean.row) return;
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // Animates from the previous step to the current one: row 4 with column 3 moves the ring
        // from 0.5 to 0.75 over 500 ms.
        mValueAnimator = ValueAnimator.ofFloat(
                (colorSelectionBean.column - 1) * 1f / colorSelectionBean.row, colorSelectionBean.column * 1f / colorSelectionBean.row);

        mValueAnimator.addUpdateListener(new ColorPanelStepUpdater(this));
        mValueAnimator.addListener(listener);
        mValueAnimator.setDuration(500);
        mValueAnimator.start();
    }


    // Accelerates over the first 70% of the animation, then continues linearly
    public static class SelectionInterpolator implements Interpolator {
        public static final android.view.animation.AccelerateInterpolator accelerateInterpolator =
                new android.view.animation.AccelerateInterpolator();

        @Override
        public float getInterpolation(float t) {
            // With the default AccelerateInterpolator squaring its input, t of 0.35 maps to 0.5
            // squared times 0.7, which is 0.175; at t of 0.7 both branches give 0.7.
            if (t < 0.7f) {
                return accelerateInterpolator.getInterpolation(t * 10f / 7f) * 0.7f;
            } else {
                // Maps 0.7 to 1 onto 0.7 to 1 with slope 1: t of 0.85 gives 0.85 and t of 1 gives
                // 1.
                return (t - 0.7f) * 10f / 3f * 0.3f + 0.7f;
            }
        }
    }


    /**
     * Declares no methods; setOnClickListener casts it to AdapterSelectionBinder to reach the
     * adapter.
     */
    public interface ColorClickHandler {

    }
}
