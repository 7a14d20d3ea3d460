/*
 * Once the storage permission is granted, it passes the stored path and the host's activity to the
 * host's SaveAndShareController.saveAndShare.
 */
package app.ui.permission;

import com.karumi.dexter.listener.PermissionGrantedResponse;

import e.j.a.permission.PermissionSnackbarListener;

public class ExportPermissionListener implements PermissionSnackbarListener.GrantedCallback {
  public final String path;
  public final PermissionHost owner;

  public ExportPermissionListener(PermissionHost host, String path) {
    this.owner = host;
    this.path = path;
  }

  @Override
  public void onGranted(PermissionGrantedResponse response) {
    PermissionHost host = owner;
    String savePath = path;
    host.storageHelper.saveAndShare(host.activity, savePath);
  }
}
