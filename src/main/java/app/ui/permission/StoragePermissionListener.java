/*
 * Once the storage permission is granted, it logs the grant and passes the stored path to the
 * host's SaveAndShareController.insertToGallery.
 */
package app.ui.permission;

import android.util.Log;

import com.karumi.dexter.listener.PermissionGrantedResponse;

import e.j.a.permission.PermissionSnackbarListener;

public class StoragePermissionListener implements PermissionSnackbarListener.GrantedCallback {
  public final String path;
  public final PermissionHost owner;

  public StoragePermissionListener(PermissionHost host, String path) {
    this.owner = host;
    this.path = path;
  }

  @Override
  public void onGranted(PermissionGrantedResponse response) {
    PermissionHost host = owner;
    String savePath = path;
    // Throwing null raises a NullPointerException, so a missing host fails here before anything is
    // logged.
    if (host == null) throw null;
    Log.i("permission", " STORAGE permission granted");
    host.storageHelper.insertToGallery(savePath);
  }
}
