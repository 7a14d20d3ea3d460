/*
 * Holds a ViewStub, the share overlay's button and icon views, and the ShareActions that the Done,
 * Download and Share click listeners call. Only the stub is set at construction.
 */
package app.color.panel;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

public class ShareOverlayHolder {

    public View doneButton;
    public View downloadButton;
    public View shareButton;
    public ImageView downloadIcon;
    public ShareActions actions;
    public ImageView shareIcon;
    public ViewStub stub;

    public interface ShareActions {

        void doDone();

        void doDownload();

        void doShare();
    }

    public ShareOverlayHolder(ViewStub stub) {
        this.stub = stub;
    }

}
