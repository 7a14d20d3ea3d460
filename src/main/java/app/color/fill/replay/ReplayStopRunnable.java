package app.color.fill.replay;

/**
 * Clears the fill view's colour layer, so the replay starts from the line art, but only while the
 * replay is not finished. It runs on the fill thread.
 */
public class ReplayStopRunnable implements Runnable {

    public final ReplayController owner;

    public ReplayStopRunnable(ReplayController replayController) {
        this.owner = replayController;
    }

    @Override
    public final void run() {
        if (!this.owner.finished) {
            this.owner.host.fillView.getMachine().filler.release();
        }
    }
}
