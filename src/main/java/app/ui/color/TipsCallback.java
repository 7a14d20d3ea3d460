/*
 * Runnable that calls tryShowAds on its TipsController with the index fixed at construction.
 */
package app.ui.color;

public class TipsCallback implements Runnable {

    public final TipsController controller;
    public final int index;

    public TipsCallback(TipsController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final void run() {
        controller.tryShowAds(index);
    }
}
