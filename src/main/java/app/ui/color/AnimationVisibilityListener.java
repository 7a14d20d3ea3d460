/*
 * Animation listener that makes the holder's banner frame visible when the animation starts and
 * runs the supplied action when it ends.
 */
package app.ui.color;

import android.view.View;
import android.view.animation.Animation;

import app.ui.holder.ColorViewHolder;

public final class AnimationVisibilityListener implements Animation.AnimationListener {
    public final Runnable endAction;
    public final ColorViewHolder targetView;

    public AnimationVisibilityListener(final Runnable endAction, final ColorViewHolder targetView) {
        this.endAction = endAction;
        this.targetView = targetView;
    }

    /**
     * Visibility is set at the start callback, so the frame keeps its earlier state until the
     * animation actually begins.
     */
    @Override public void onAnimationStart(Animation animation) {
        targetView.bannerFrame.setVisibility(View.VISIBLE);
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Runs on each end callback this listener receives.
     */
    @Override public void onAnimationEnd(Animation animation) {
        endAction.run();
    }
}
