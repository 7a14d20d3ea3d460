/*
 * Runs when the zoom-out ends: it schedules the end action and moves the replay icon under the
 * shrunken fill view.
 */
package app.color.fill.replay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.RelativeLayout;
import com.belrirel.coloring.R;

public class ReplayEndListener extends AnimatorListenerAdapter {
  public final int offsetY;
  public final float scale;
  public final Runnable endAction;
  public final int width;
  public final ReplayController owner;

  public ReplayEndListener(ReplayController owner, Runnable endAction, int offsetY, float scale, int width) {
    this.owner = owner;
    this.endAction = endAction;
    this.offsetY = offsetY;
    this.scale = scale;
    this.width = width;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The end action follows one second after the zoom-out settles.
    owner.handler.postDelayed(this.endAction, 1000);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    // Places replayIcon just below the scaled square fill view. Both halves use integer division.
    // Example: height 1000, offsetY 100, scale 0.5 and overlay width 1080 give top 600 and textTop
    // 870.
    float top = owner.host.fillView.getHeight() / 2 + offsetY;
    float textTop = top + scale * (owner.host.contentLayout.getWidth() / 2);
    // Subtracting the button offset and margin dimens lifts the icon above the computed line.
    params.topMargin = (int) (textTop
        - owner.activity.getResources().getDimensionPixelSize(R.dimen.replay_button_offset)
        - owner.activity.getResources().getDimensionPixelSize(R.dimen.replay_button_margin));
    // Centres a box of this.width inside contentLayout. Example: content width 1080 and width 540
    // give a margin of 270, to which the button margin is added.
    int margin = (owner.host.contentLayout.getWidth() - this.width) / 2;
    params.leftMargin = owner.activity.getResources().getDimensionPixelSize(R.dimen.replay_button_margin) + margin;
    owner.host.replayIcon.setLayoutParams(params);
  }
}
