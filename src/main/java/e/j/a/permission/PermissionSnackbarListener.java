/*
 * Dexter single-permission listener that shows a configurable Snackbar when the permission is
 * denied and passes grants to an optional callback. Instances are made only through the nested
 * Builder. The Builder takes the required anchor view and message, lets callers set its other
 * public fields, and build copies them all into a new listener. After a denial the Snackbar uses
 * the stored duration, optional action and dismiss callback.
 */
package e.j.a.permission;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;


public class PermissionSnackbarListener extends BasePermissionListener {
    public View anchorView;
    public String message;
    public String actionText;
    public View.OnClickListener actionListener;
    public BaseTransientBottomBar.BaseCallback<Snackbar> dismissCallback;
    public int duration;
    public GrantedCallback grantedCallback;

    public interface GrantedCallback {
        void onGranted(PermissionGrantedResponse response);
    }

    /**
     * Private so that construction goes through Builder. The arguments are stored as given, with
     * no null checks.
     */
    private PermissionSnackbarListener(View anchorView, String message, String actionText, View.OnClickListener actionListener, BaseTransientBottomBar.BaseCallback<Snackbar> dismissCallback, int duration, GrantedCallback callback) {
        this.anchorView = anchorView;
        this.message = message;
        this.actionText = actionText;
        this.actionListener = actionListener;
        this.dismissCallback = dismissCallback;
        this.duration = duration;
        this.grantedCallback = callback;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // Runs the base class handling first, then builds a new Snackbar on each denial.
        super.onPermissionDenied(response);
        Snackbar snackbar = Snackbar.make(anchorView, message, duration);
        // The action button is added only when both its label and its listener are set. Either one
        // on its own is ignored.
        if (actionText != null && actionListener != null) {
            snackbar.setAction(actionText, actionListener);
        }
        if (dismissCallback != null) {
            snackbar.addCallback(dismissCallback);
        }
        snackbar.show();
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        super.onPermissionGranted(response);
        // When no granted callback is set, a grant does nothing beyond the base class handling.
        if (grantedCallback != null)
            grantedCallback.onGranted(response);
    }


    public static class Builder {
        public View anchorView;
        public String message;
        public String actionText;
        public View.OnClickListener actionListener;
        public BaseTransientBottomBar.BaseCallback<Snackbar> dismissCallback;
        /**
         * A Builder that never sets duration yields a long Snackbar.
         */
        public int duration = Snackbar.LENGTH_LONG;
        public GrantedCallback grantedCallback;

        public Builder(View anchorView, String message) {
            this.anchorView = anchorView;
            this.message = message;
        }

        public PermissionSnackbarListener build() {
            return new PermissionSnackbarListener(anchorView, message, actionText, actionListener, dismissCallback, duration, grantedCallback);
        }
    }

}
