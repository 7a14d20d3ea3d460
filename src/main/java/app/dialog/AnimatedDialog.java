/*
 * Applies the platform's standard dialog animation to its window on every start, with whatever
 * theme the caller passes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that fades in and out.
 */
public class AnimatedDialog extends Dialog {

    public AnimatedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set after super.onStart, once the window exists.
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
    }
}
