/*
 * Bridges the fill view's image events to the mediator. On load it records the starting scale and
 * centre as the zoom baseline, installs a first-area callback that checks the selection, and
 * reports success. On ready it signals the start of filling. On a preview error it deletes the
 * stored image for this bean's id and reports failure.
 */
package app.ui.color;

import com.belrirel.coloring.bean.DataBean;
import com.belrirel.coloring.color.fill.gestures.SubsamplingScaleImageView;
import app.common.util.AppUtils;

public class ImageLoadListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    public final ColorViewMediator mediator;
    public final DataBean bean;

    public ImageLoadListener(final ColorViewMediator viewMediator, final DataBean dataBean) {
        mediator = viewMediator;
        bean = dataBean;
    }

    @Override
    public void onImageLoaded() {
        ColorViewMediator viewMediator = this.mediator;
        // Read after the image has loaded, so the scale and centre belong to the displayed
        // picture.
        viewMediator.zoomScale = viewMediator.fillView.getScale();
        viewMediator.center = viewMediator.fillView.getCenter();
        viewMediator.fillView.setOnFillFirstAreaCallback(new Runnable() {
            @Override
            public void run() {
                // The result is dropped; the call runs for the toast hasSelectedRegion shows when
                // nothing can be filled.
                mediator.hasSelectedRegion();
            }
        });
        ColorViewMediator.ColorMediatorListener listener = mediator.listener;
        if (listener != null) {
            listener.onLoaded(true);
        }
    }

    @Override
    public void onReady() {
        ColorViewMediator.ColorMediatorListener listener = mediator.listener;
        if (listener != null) {
            listener.onStartFillColor();
        }
    }

    @Override
    public void onPreviewLoadError(Exception e) {
        AppUtils.getImageFile(bean.getId()).delete();
        ColorViewMediator.ColorMediatorListener listener = mediator.listener;
        if (listener != null) {
            listener.onLoaded(false);
        }
    }
}
