/*
 * A click handler that builds a settings intent for this app's package and starts it from the
 * context of the builder's anchor view.
 */
package app.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import e.j.a.permission.PermissionSnackbarListener;

/**
 * The action of the "permission needed" snackbar: opens the app's settings page, where the
 * permission can be granted.
 */
public class PermissionSnackbarCallback implements View.OnClickListener {

    private final PermissionSnackbarListener.Builder builder;

    public PermissionSnackbarCallback(PermissionSnackbarListener.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // The package URI selects this app's own details page; the package name comes from the
        // clicked view's context.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", v.getContext().getPackageName(), null));
        // Starting an activity from a context that is not an activity requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.anchorView.getContext().startActivity(intent);
    }
}
