/*
 * Passed to ReplayScheduler as its end action. When run while the dialog is not dismissed, it
 * clears started on the dialog's handler, which stops the delayed syncLock in onImageLoaded.
 */
package app.color.fill.replay;

import android.util.Log;

public class ReplayDoneRunnable implements Runnable {
    public final ImageReplayDialog dialog;

    public ReplayDoneRunnable(ImageReplayDialog imageReplayDialog) {
        this.dialog = imageReplayDialog;
    }

    @Override
    public void run() {
        ImageReplayDialog imageReplayDialog = this.dialog;
        if (!imageReplayDialog.dismissed) {
            imageReplayDialog.handler.post(new Runnable() {
                @Override
                public final void run() {
                    imageReplayDialog.started = false;
                    Log.i("ImageReplayDialog", "onReplayDone");
                }
            });
        }
    }
}
