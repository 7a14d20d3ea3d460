/*
 * Turns a click into doDone on the overlay's ShareActions. The actions are read at click time, so
 * clicks are ignored while none are set.
 */
package app.color.panel;

import android.view.View;

public class DoneClickListener implements View.OnClickListener {

    public final ShareOverlayHolder overlay;

    public DoneClickListener(ShareOverlayHolder overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        ShareOverlayHolder.ShareActions actions = this.overlay.actions;
        if (actions != null) {
            actions.doDone();
        }
    }

}
