/*
 * Runnable that logs and then forwards each run to the controller's timerListener.onTimer. The
 * field is read at run time, so it must be set by then.
 */
package app.ui.color;

import android.util.Log;

public class TipsTimerRunnable implements Runnable {

    public final TipsController controller;

    public TipsTimerRunnable(TipsController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Log.i("ColorDrawTipsController", "HandlerTimer->callback");
        controller.timerListener.onTimer();
    }
}
