/*
 * Restarts a work after the user confirms: it closes the dialog, clears the work's files, sets its
 * database row to state 1, broadcasts the id and reopens the drawing screen.
 */
package app.color.fill.replay;

import android.app.Activity;
import android.view.View;

import com.belrirel.coloring.color.draw.ColorDrawActivity;
import com.belrirel.coloring.data.db.entities.MyWorkEntity;

import e.j.a.k.broadcast.ColorImageReceiver;
import e.j.a.k.data.db.WorkDao;
import app.color.fill.helper.FillWorkUtil;
import app.color.fill.share.SaveAndShareController;

public class OpenWorkListener implements View.OnClickListener {
    public final ArtworkDialog dialog;
    public OpenWorkListener(ArtworkDialog artworkDialog) {
        dialog = artworkDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        SaveAndShareController as = dialog.artwork;
        String done = dialog.resourcePath;

        FillWorkUtil.deleteWorkFiles(done);
        WorkDao workDao = WorkDao.getInstance();
        // Requires a row for this id to exist; entity is used directly.
        MyWorkEntity entity = workDao.findById(done);
        entity.state = 1;
        workDao.update(entity);
        ColorImageReceiver.sendBroadcast(as.context, done);
        // The drawing screen opens only when the controller's context is an Activity.
        if (as.context instanceof Activity) {
            ColorDrawActivity.startActivity(as.context, done, null);
        }

    }
}
