/*
 * Turns a click into doDownload on the overlay's ShareActions. The actions are read at click time,
 * so clicks are ignored while none are set.
 */
package app.color.panel;

import android.view.View;

public class DownloadClickListener implements View.OnClickListener {

    public final ShareOverlayHolder overlay;

    public DownloadClickListener(ShareOverlayHolder overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View view) {
        ShareOverlayHolder.ShareActions actions = this.overlay.actions;
        if (actions != null) {
            actions.doDownload();
        }
    }

}
