/*
 * Turns a click into doShare on the overlay's ShareActions. The actions are read at click time, so
 * clicks are ignored while none are set.
 */
package app.color.panel;

import android.view.View;

public class ShareClickListener implements View.OnClickListener {

    public final ShareOverlayHolder overlay;

    public ShareClickListener(ShareOverlayHolder overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        ShareOverlayHolder.ShareActions actions = this.overlay.actions;
        if (actions != null) {
            actions.doShare();
        }
    }

}
