/*
 * Forwards every frame of a ValueAnimator to the stored holder's initColorPanel, passing the
 * animator itself. It behaves the same as ColorPanelInitListener.
 */
package app.color.panel;

import android.animation.ValueAnimator;

import com.belrirel.coloring.color.widget.ColorSelectionHolder;

public class ColorPanelInitUpdater implements ValueAnimator.AnimatorUpdateListener {

    public ColorSelectionHolder holder;

    public ColorPanelInitUpdater(ColorSelectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.holder.initColorPanel(animation);
    }

}
