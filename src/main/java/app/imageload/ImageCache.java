/*
 * Checks whether a saved image for a url exists under external storage's MyFCWorks folder;
 * getInstance creates the one instance on first use and returns it after that.
 */
package app.imageload;

import android.os.AsyncTask;
import android.os.Environment;

import app.ui.dialog.LoadingDialog;

import java.io.File;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ImageCache {

    public static ImageCache instance;
    public String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/MyFCWorks/";


    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }


    // The file name comes from the url's hash code: url "a" hashes to 97 and maps to 97.png, and a
    // negative hash gives names like -5.png.
    public final boolean isCached(String url) {
        String fileName = String.valueOf(url.hashCode()) + ".png";
        String path = cacheDir + fileName;
        File file = new File(path);
        return file.exists();
    }

    // Does no background work; once executed, it dismisses the loading dialog on the main thread.
    public class DismissDialogTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            return "FAILED";
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            LoadingDialog.dismissLoading();
        }
    }


}
