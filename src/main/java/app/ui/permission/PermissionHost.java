/*
 * Carries an activity and a SaveAndShareController built from it, which the permission listeners
 * use.
 */
package app.ui.permission;

import android.app.Activity;

import app.color.fill.share.SaveAndShareController;

public class PermissionHost {
  public Activity activity;
  public SaveAndShareController storageHelper;

  public PermissionHost(Activity activity) {
    this.storageHelper = new SaveAndShareController(activity);
    this.activity = activity;
  }
}
