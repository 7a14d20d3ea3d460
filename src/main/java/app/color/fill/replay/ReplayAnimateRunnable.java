/*
 * Starts the replay zoom-out. The fill view animates to y offsetY at a uniform scale. A
 * ReplayEndListener with the same values places the replay icon and schedules endAction when the
 * animation ends.
 */
package app.color.fill.replay;

public class ReplayAnimateRunnable implements Runnable {
  public final int offsetY;
  public final float scale;
  public final Runnable endAction;
  public final int width;
  public final ReplayController owner;

  public ReplayAnimateRunnable(ReplayController owner, int offsetY, float scale, Runnable endAction, int width) {
    this.owner = owner;
    this.offsetY = offsetY;
    this.scale = scale;
    this.endAction = endAction;
    this.width = width;
  }

  @Override
  public void run() {
    owner.host.fillView
        .animate()
        .y(offsetY)
        .scaleX(scale)
        .scaleY(scale)
        .setListener(new ReplayEndListener(owner, endAction, offsetY, scale, width))
        .start();
  }
}
