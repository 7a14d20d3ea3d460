/*
 * Forwards every ValueAnimator frame to the holder's initColorPanelStep, where the two init
 * listeners call initColorPanel instead.
 */
package app.color.panel;

import android.animation.ValueAnimator;

import com.belrirel.coloring.color.widget.ColorSelectionHolder;

public class ColorPanelStepUpdater implements ValueAnimator.AnimatorUpdateListener {

    public ColorSelectionHolder holder;

    public ColorPanelStepUpdater(ColorSelectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.holder.initColorPanelStep(animation);
    }

}
