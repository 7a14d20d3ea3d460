/*
 * Runs the controller's onEnd action, read at run time, and does nothing when none is set.
 */
package app.color.fill.replay;

public class ReplayCompleteRunnable implements Runnable {
  public final ReplayController controller;

  public ReplayCompleteRunnable(ReplayController replayController) {
    this.controller = replayController;
  }

  @Override
  public final void run() {
    Runnable action = this.controller.onEnd;
    if (action != null) {
      action.run();
    }
  }
}
