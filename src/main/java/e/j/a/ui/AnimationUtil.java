/*
 * Lazily created singleton that shows or hides views with 300 ms animations from the YoYo library.
 * show makes views visible and plays a bounce in from above. hide fades views out and sets them to
 * GONE only once the fade ends. Views already in the target state are skipped, so repeated calls
 * don't replay animations.
 */
package e.j.a.ui;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AnimationUtil {
    public static AnimationUtil instance;
    public static AnimationUtil getInstance() {
        if (instance == null)
            instance = new AnimationUtil();
        return instance;
    }

    public void show(View... views) {
        for (View v : views) {
            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInDown).duration(300).playOn(v);
            }
        }
    }

    public void hide(View... views) {
        for (View v : views) {
            if (v.getVisibility() == View.VISIBLE) {
                Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // GONE is set at the end, not the start, so the fade can be seen. A
                        // cancelled fade never reaches this point and leaves the view VISIBLE.
                        v.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                };
                YoYo.with(Techniques.FadeOut).withListener(listener).duration(300).playOn(v);
            }
        }
    }

}
