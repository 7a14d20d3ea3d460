/*
 * Forwards every frame of a ValueAnimator to the stored holder's initColorPanel, passing the
 * animator itself. It behaves the same as ColorPanelInitUpdater.
 */
package app.color.panel;

import android.animation.ValueAnimator;

import com.belrirel.coloring.color.widget.ColorSelectionHolder;

public class ColorPanelInitListener implements ValueAnimator.AnimatorUpdateListener {

    public ColorSelectionHolder holder;

    public ColorPanelInitListener(ColorSelectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.holder.initColorPanel(animation);
    }

}
