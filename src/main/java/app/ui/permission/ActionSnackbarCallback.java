/*
 * Snackbar callback that overrides no event, so Snackbar.Callback's defaults apply.
 */
package app.ui.permission;

import com.google.android.material.snackbar.Snackbar;

public class ActionSnackbarCallback extends Snackbar.Callback {

  public ActionSnackbarCallback(PermissionHost permissionHost) {
  }
}
