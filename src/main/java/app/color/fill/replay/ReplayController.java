/*
 * Shared state for the replay shown in a ColorViewHolder; the runnables and the listener in this
 * package reach the holder's views, the activity and the handler through it.
 * ReplayStartupRunnable, ReplayStartRunnable and ReplayStopRunnable check the volatile finished
 * flag before acting, so setting it keeps them from starting further steps. The controller itself
 * clears the confetti overlay, hides the palette and supplies confetti bitmaps built from five
 * theme colours.
 */
package app.color.fill.replay;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.belrirel.coloring.R;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.Utils;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

import app.ui.holder.ColorViewHolder;

import java.util.List;
import java.util.Random;

public class ReplayController {

    public volatile boolean finished = false;
    public ColorViewHolder host;
    public Activity activity;
    public Handler handler;
    /**
     * Action run by ReplayCompleteRunnable; it may stay null.
     */
    public Runnable onEnd;
    public ReplayScheduler player;
    public FrameLayout container;
    public Interpolator interpolator;
    /**
     * Confetti emitters; clearOverlays terminates them and sets them to null.
     */
    public ConfettiManager topEmitter,bottomEmitter;
    /**
     * Confetti bitmaps, built on the first createBitmapSupplier call and reused after that.
     */
    public List<Bitmap> bitmaps;
    public int topColor, midColor, bottomColor, accentColor, lightColor;

    public ReplayController(Activity activity, ColorViewHolder holder, Handler handler) {
        this.host = holder;
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Holds the full value for the first 60% of the input, then falls linearly to 0 at input 1.
     * Example: input 0.8 gives 1 - 0.2 × 2.5 = 0.5.
     */
    public class ReplayInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.6f) {
                return 1.0f;

            }
            return 1.0f - (input - 0.6f) * 2.5f;
        }
    }

    public final void clearOverlays() {
        // An attached container fades out over 200 ms, and only then are the emitters stopped and
        // the container removed; otherwise the same cleanup runs at once.
        if (container != null && container.getParent() != null) {
            container.clearAnimation();
            container.animate().alpha(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fields are read when the fade ends, so an emitter set during the fade is
                    // terminated too.
                    if (topEmitter != null) {
                        topEmitter.terminate();
                        topEmitter = null;
                    }
                    if (bottomEmitter != null) {
                        bottomEmitter.terminate();
                        bottomEmitter = null;
                    }
                    host.rootFrame.removeView(container);
                    container = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } else {
            if (topEmitter != null) {
                topEmitter.terminate();
                topEmitter = null;
            }
            if (bottomEmitter != null) {
                bottomEmitter.terminate();
                bottomEmitter = null;
            }
            // Here the container may be set but detached from any parent; it is still dropped.
            if (container != null) {
                host.rootFrame.removeView(container);
                container = null;
            }
        }
    }

    /** Hides the palette, which the replay doesn't use. */
    public final void hideTools() {
        host.colorPicker.setVisibility(View.INVISIBLE);
    }

    public final ConfettoGenerator createBitmapSupplier() {
        // The colours and bitmaps are resolved once; later calls reuse the cached list.
        if (bitmaps == null) {
            topColor = activity.getResources().getColor(R.color.confetti_top);
            midColor = activity.getResources().getColor(R.color.confetti_mid);
            bottomColor = activity.getResources().getColor(R.color.confetti_bottom);
            accentColor = activity.getResources().getColor(R.color.confetti_accent);
            lightColor = activity.getResources().getColor(R.color.confetti_light);
            bitmaps = Utils.generateConfettiBitmaps(new int[]{topColor, midColor, bottomColor, accentColor, lightColor}, 20);
        }
        return new ConfettoGenerator() {
            @Override
            public Confetto generateConfetto(Random random) {
                // Each confetto gets a bitmap picked uniformly at random; an empty list would make
                // nextInt throw IllegalArgumentException.
                Bitmap bitmap = bitmaps.get(random.nextInt(bitmaps.size()));
                return new BitmapConfetto(bitmap);
            }
        };
    }
}
