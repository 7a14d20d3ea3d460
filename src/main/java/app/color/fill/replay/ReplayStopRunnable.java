package app.color.fill.replay;

/**
 * Recycles the fill view, but only while the replay is not finished.
 */
public class ReplayStopRunnable implements Runnable {

    public final ReplayController owner;

    public ReplayStopRunnable(ReplayController replayController) {
        this.owner = replayController;
    }

    @Override
    public final void run() {
        if (!this.owner.finished) {
            this.owner.host.fillView.recycle();
        }
    }
}
