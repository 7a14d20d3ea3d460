/*
 * Writes one bitmap into the device's MediaStore images on a background thread, then offers the
 * new content uri in a share chooser on the UI thread. The activity is held weakly, so if it is
 * gone before or after the save, the run ends as a reported failure rather than keeping the
 * activity alive. The callback hears onCancel before the work, onSuccess with the uri, then
 * onResult; a failed save skips onSuccess and goes straight to onResult(false, error).
 */
package app.color.core.media.download;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;

import e.j.a.i.download.StorageCallback;

/**
 * Saves a picture to the gallery, then offers it to share. The callback hears when the save
 * starts (onCancel), the saved picture's uri, and the result.
 */
public class SaveImageTask extends AsyncTask<Bitmap, Void, Uri> {

    private final WeakReference<Activity> activityRef;
    private final String folder;
    private final String name;
    private final StorageCallback callback;
    /**
     * Set only in doInBackground and read in onPostExecute; it stays null when the failure came
     * from a missing activity or a null uri.
     */
    private Exception error;

    public SaveImageTask(Activity activity, String folder, String name, StorageCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.folder = folder;
        this.name = name;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onCancel();
    }

    @Override
    protected Uri doInBackground(Bitmap... bitmaps) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        // An empty name gives a generated title: folder "works" at time 123 becomes "works_123".
        String title = name.isEmpty() ? folder + "_" + System.currentTimeMillis() : name;
        try {
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmaps[0], title, null);
            // insertImage returns null instead of throwing when the image can't be stored; that is
            // reported as a failure with error left null.
            return uri == null ? null : Uri.parse(uri);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Uri uri) {
        Activity activity = activityRef.get();
        if (uri == null || activity == null) {
            callback.onResult(false, error);
            return;
        }
        callback.onSuccess(uri);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content uri without holding its own storage permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, null));
        callback.onResult(true, null);
    }
}
