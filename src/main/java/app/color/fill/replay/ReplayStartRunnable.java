/*
 * Submits a RunnableBean to the fill view; when its runnable runs, endAction is posted to the
 * controller's handler. finished is checked both at submit and at run, because the replay or the
 * activity may end while the bean waits.
 */
package app.color.fill.replay;

import com.belrirel.coloring.color.filler.RunnableBean;

public class ReplayStartRunnable implements Runnable {
  public final Runnable endAction;
  public final ReplayController owner;

  public ReplayStartRunnable(ReplayController replayController, Runnable runnable) {
    this.owner = replayController;
    this.endAction = runnable;
  }

  @Override
  public void run() {
    RunnableBean bean = new RunnableBean();
    bean.runnable = new Runnable() {
      @Override
      public void run() {
        Runnable action = endAction;
        if (!owner.finished && !owner.activity.isFinishing() && !owner.activity.isDestroyed()) {
          owner.handler.post(action);
        }
      }
    };
    if (!owner.finished) {
      owner.host.fillView.submitRunnable(bean);
    }
  }
}
