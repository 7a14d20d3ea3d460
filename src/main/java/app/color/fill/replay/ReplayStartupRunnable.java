/*
 * First step of the replay layout. It unlocks scaling and makes the fill view a centred square as
 * wide as contentLayout. Then, unless the replay is finished, it clears the overlays and schedules
 * the zoom-out, using dimens chosen for the screen size.
 */
package app.color.fill.replay;

import android.widget.RelativeLayout;

import app.common.util.AppUtils;
import com.belrirel.coloring.R;

public class ReplayStartupRunnable implements Runnable {
    public final ReplayController owner;
    public final Runnable endAction;

    public ReplayStartupRunnable(ReplayController replayController, Runnable runnable) {
        this.owner = replayController;
        this.endAction = runnable;
    }

    @Override
    public final void run() {
        ReplayController controller = this.owner;
        Runnable action = this.endAction;
        // These layout changes apply even when finished is set; only the overlay and animation
        // steps are skipped.
        controller.host.fillView.setScaleLocked(false);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controller.host.fillView.getLayoutParams();
        // Square: the height equals contentLayout's width.
        layoutParams.height = controller.host.contentLayout.getWidth();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        controller.host.fillView.setLayoutParams(layoutParams);
        controller.host.fillView.setPanLimit(1);
        if (!controller.finished) {
            controller.clearOverlays();
            int offsetY;
            int width;
            if (AppUtils.isLargeScreen(controller.activity)) {
                offsetY = controller.activity.getResources().getDimensionPixelSize(R.dimen.replay_offset_y_large);
                width = controller.activity.getResources().getDimensionPixelSize(R.dimen.replay_width_large);
            } else {
                offsetY = controller.activity.getResources().getDimensionPixelSize(R.dimen.replay_offset_y);
                width = controller.activity.getResources().getDimensionPixelSize(R.dimen.replay_width);
            }
            // The scale maps the current fill-view width onto the target width. Example: width 540
            // and a fill view of 1080 give 0.5. A fill view of width 0 yields Infinity, since this
            // is float division.
            float scale = (float) width /
                    controller.host.fillView.getWidth();
            // The zoom-out starts after 500 ms, while previewIcon takes its final position and
            // scale at once.
            controller.host.fillView.postDelayed(new ReplayAnimateRunnable
                    (controller, offsetY, scale, action, width), 500);
            // previewIcon gets y = -offsetY, the negative of the fill view's target y.
            controller.host.previewIcon.setY(-offsetY);
            controller.host.previewIcon.setScaleX(scale);
            controller.host.previewIcon.setScaleY(scale);
        }
    }
}
