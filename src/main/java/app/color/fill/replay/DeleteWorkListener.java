/*
 * Deletes a work after the user confirms: it closes the dialog, removes the work's files and its
 * database row keyed by the dialog's resourcePath, then broadcasts that id through
 * ColorImageReceiver.
 */
package app.color.fill.replay;

import android.view.View;

import e.j.a.k.broadcast.ColorImageReceiver;
import e.j.a.k.data.db.WorkDao;
import app.color.fill.helper.FillWorkUtil;
import app.color.fill.share.SaveAndShareController;
import app.common.util.AppUtils;

public class DeleteWorkListener implements View.OnClickListener {
    public final ArtworkDialog dialog;

    public DeleteWorkListener(ArtworkDialog artworkDialog) {
        dialog = artworkDialog;
    }

    @Override
    public void onClick(View dialogInterface) {
        // db delete
        // file delete

        dialog.setOnDismissListener(null);
        // The dismiss listener is cleared just before this, so dismissing here does not run it.
        dialog.dismiss();
        SaveAndShareController as = dialog.artwork;
        String done = dialog.resourcePath;

        FillWorkUtil.deleteWorkFiles(done);
        WorkDao.getInstance();
        // The row id equals the resource path, so the same string keys both the table and the
        // files.
        WorkDao.database.delete("c_myworks", "id = ?", new String[]{done});
        FillWorkUtil.deleteWorkFiles(done);
        // Each file is checked before it is deleted, so a missing preview, replay or result is
        // skipped.
        if (AppUtils.previewFile(done).exists()) {
            AppUtils.previewFile(done).delete();
        }
        if (AppUtils.replayFile(done).exists()) {
            AppUtils.replayFile(done).delete();
        }
        if (AppUtils.resultFile(done).exists()) {
            AppUtils.resultFile(done).delete();
        }
        // Without it the picture counts as downloaded, so opening it again fetches it afresh.
        AppUtils.getJpegLineFile(done).delete();
        ColorImageReceiver.sendBroadcast(as.context, done);
    }
}
