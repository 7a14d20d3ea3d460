/*
 * Exports a finished work in two ways. saveAndShare composites the saved work image with a logo in
 * its bottom-right corner and hands the result to SaveImageTask, asking for storage permission
 * first where needed. insertToGallery copies an existing export or work image file into the system
 * media store. The saving flag blocks overlapping saveAndShare calls until the callback's result
 * or a cancelled permission dialog clears it. lastSaveTime throttles insertToGallery.
 */
package app.color.fill.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.belrirel.coloring.App;
import com.belrirel.coloring.R;

import app.prefs.CustomToast;
import app.prefs.PrefsHelper;
import e.j.a.i.download.PermissionClickListener;
import app.color.core.media.download.SaveImageTask;
import e.j.a.i.download.StorageCallback;
import app.common.util.AppUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class SaveAndShareController {
    public Context context;
    public SaveAndShareController(Context context) {
        this.context = context;
    }

    public boolean saving;
    public void saveAndShare(Activity activity, String id) {
        // Returns at once while an earlier save is still in progress.
        if (activity == null || activity.isFinishing() || saving) {
            return;
        }

        Bitmap shareBitmap = null;
        // A missing or unreadable work image decodes to null, and the method then ends without
        // saving and without touching saving.
        Bitmap resultBitmap = BitmapFactory.decodeFile(AppUtils.getWorkImageFile(id).getAbsolutePath());
        if (resultBitmap != null) {
            // Scale the logo margin with the image size.
            int radio = resultBitmap.getWidth() / 512;
            int marginRight = 30;
            int marginBottom = 30;
            if (radio > 1) {
                // radio is an integer division. Width 1024 gives 2 and a 60 px margin, and 1536
                // gives 3 and 90 px; widths below 1024 keep 30 px.
                marginBottom = marginRight = radio * 30;
            }
            Bitmap shareLogo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_share);
            int baseWidth = resultBitmap.getWidth();
            int baseHeight = resultBitmap.getHeight();
            int sharedWidth = shareLogo.getWidth();
            int sharedHeight = shareLogo.getHeight();
            shareBitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBitmap);
            canvas.drawBitmap(resultBitmap, 0, 0, null);
            // The logo's top-left corner is placed so that its bottom-right corner sits the margin
            // distance in from the image's bottom-right corner.
            canvas.drawBitmap(shareLogo, baseWidth - sharedWidth - marginRight, baseHeight - sharedHeight - marginBottom, null);
            canvas.save();
            canvas.restore();
        }
        if (shareBitmap != null) {
            // Set before any asynchronous work so that a second tap is rejected. It is cleared by
            // onResult or by cancelling the permission dialog.
            saving = true;
            StorageCallback callback = new StorageCallback() {
                @Override
                public void onCancel() {
                    Log.i("SaveAndShareController", "onSaveImageStarted");
                }

                @Override
                public void onSuccess(Uri uri) {
                    Log.i("SaveAndShareController", "onSaveImageFinished uri: " + uri);
                }

                @Override
                public void onResult(boolean success, Exception exception) {
                    // Clears the guard whatever the outcome. A success increments the share
                    // counter stored under preference key a_iii. A failure shows an error toast,
                    // and any exception from showing it is swallowed.
                    saving = false;
                    if (!success) {
                        try {
                            CustomToast.makeText(App.instance, R.string.wait_save_success_error, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    } else {
                        int shareTimes = PrefsHelper.getInt("a_iii", 0);
                        shareTimes = shareTimes + 1;
                        PrefsHelper.putInt("a_iii", shareTimes);
                    }
                }
            };
            // On API 23 and above both storage permissions are required. Without them, a dialog
            // hands the callback to PermissionClickListener instead of saving directly; dismissed
            // without its button, it ends the save too.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                AtomicBoolean isPositive = new AtomicBoolean(false);
                new AlertDialog.Builder(activity).setMessage(R.string.save_image_permission_title)
                        .setPositiveButton(R.string.save_image_permission_positive, new PermissionClickListener(isPositive, activity, callback))
                        .setOnCancelListener(dialog -> saving = false).show();
            } else {
                // The composed bitmap is the task's only parameter. The task runs on AsyncTask's
                // shared thread pool executor rather than its default serial executor.
                SaveImageTask saveImageTask = new SaveImageTask(activity, "Other", "", callback);
                Bitmap[] params = new Bitmap[1];
                params[0] = shareBitmap;
                saveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        }

    }

    public long lastSaveTime;
    public void insertToGallery(String id) {
        long now = System.currentTimeMillis();
        // Calls within 2000 ms of the last accepted one are ignored. If a call is accepted at
        // 10000, one at 11500 returns here and one at 12000 proceeds. The time is recorded before
        // any work, so a failed attempt also starts the wait.
        if (now - lastSaveTime < 2000) {
            return;
        }
        lastSaveTime = now;
        // Prefers the export file and falls back to the work image; with neither file present, a
        // failure toast is shown.
        File originFile = AppUtils.getExportFile(id);
        if (!originFile.exists()) {
            originFile = AppUtils.getWorkImageFile(id);
            if (!originFile.exists()) {
                originFile = null;
            }
        }
        boolean saved = false;
        if (originFile != null) {
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), originFile.getAbsolutePath(),
                        originFile.getName(), null);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(originFile)));
                // saved becomes true only when both the media store insert and the scan broadcast
                // return without throwing.
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (saved) {
            CustomToast.makeText(App.instance, R.string.wait_save_success_message, Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeText(App.instance, R.string.wait_save_failure_message, Toast.LENGTH_SHORT).show();
        }


    }
}
