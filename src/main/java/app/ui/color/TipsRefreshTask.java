/*
 * TipsClickListener posts this 500 ms after a hint is spent; when it runs, it asks the
 * controller's current listener, if set, for a delayed refresh.
 */
package app.ui.color;

public class TipsRefreshTask implements Runnable {
    public final TipsController controller;

    public TipsRefreshTask(TipsController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        TipsController controller = this.controller;
        TipsController.TipsListener listener = controller.listener;
        if (listener != null) {
            listener.onDelayedRefresh();
        }
    }
}
