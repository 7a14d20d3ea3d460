package app.color.fill.replay;

/**
 * Moves the fill view to y = offsetY and scales it evenly in both directions. ReplayEndListener
 * then places the icon and schedules endAction.
 */
public class ReplayAnimateRunnable implements Runnable {
  public final int offsetY;
  public final float scale;
  public final Runnable endAction;
  public final int width;
  public final ReplayController owner;

  public ReplayAnimateRunnable(ReplayController replayController, int i, float f, Runnable runnable, int i2) {
    this.owner = replayController;
    this.offsetY = i;
    this.scale = f;
    this.endAction = runnable;
    this.width = i2;
  }

  @Override
  public void run() {
    ReplayController controller = this.owner;
    int offset = offsetY;
    float scaleValue = scale;
    Runnable action = endAction;
    int widthValue = width;
    controller.host.fillView
        .animate()
        .y(offset)
        .scaleX(scaleValue)
        .scaleY(scaleValue)
        .setListener(new ReplayEndListener(controller, action, offset, scaleValue, widthValue))
        .start();
  }
}
