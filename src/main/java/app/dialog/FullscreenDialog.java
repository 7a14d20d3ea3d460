/*
 * Sets its window to fill the screen on each start, whatever size the theme would give it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * A dialog whose window fills the screen.
 */
public class FullscreenDialog extends Dialog {

    public FullscreenDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Must come after super.onStart; since it runs on every show, a window resized in between
        // is stretched again.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
