package e.j.a.i.download;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final AtomicBoolean permissionRequested;
    public final Activity activity;
    public final StorageCallback callback;

    public PermissionClickListener(AtomicBoolean permissionRequested, Activity activity, StorageCallback callback) {
        this.permissionRequested = permissionRequested;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before the request so the shared flag shows a request was made.
        permissionRequested.set(true);
        // Request code 1; the outcome comes back to the activity's permission result callback.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
        // Nothing is saved here: the callback hears that this save ended unsaved, and once the
        // user has answered the request the picture can be saved again.
        if (callback != null) {
            callback.onResult(false, null);
        }
    }
}
