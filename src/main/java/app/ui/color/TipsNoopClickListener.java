/*
 * Click listener that holds a TipsController but ignores every tap, since onClick has an empty
 * body.
 */
package app.ui.color;

import android.view.View;

public class TipsNoopClickListener implements View.OnClickListener {
    public final TipsController controller;

    public TipsNoopClickListener(TipsController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
    }
}
