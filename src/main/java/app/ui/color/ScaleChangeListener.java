/*
 * Forwards each scale change of the fill view to the mediator's listener with the zoomScale
 * baseline recorded at image load, so the listener can decide whether zoom-back is enabled.
 */
package app.ui.color;

import com.belrirel.coloring.color.fill.gestures.SubsamplingScaleImageView;

public class ScaleChangeListener extends SubsamplingScaleImageView.DefaultOnStateChangedListener {
    public final ColorViewMediator mediator;

    public ScaleChangeListener(ColorViewMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public void onScaleChanged(float newScale, int origin) {
        ColorViewMediator mediator = this.mediator;
        ColorViewMediator.ColorMediatorListener listener = mediator.listener;
        if (listener != null) {
            listener.isZoomBackEnable(newScale, mediator.zoomScale);
        }
    }
}
