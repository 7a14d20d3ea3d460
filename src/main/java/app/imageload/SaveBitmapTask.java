/*
 * Writes a bitmap as a PNG into external storage's MyFCWorks folder off the main thread, creating
 * the folder when it is absent. It then gives an optional listener the saved file's path, or null
 * on failure. Callers pass the bitmap first and a name second, and must set listener before the
 * task finishes.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmapTask extends AsyncTask<Object, Integer, Object> {

    /**
     * Both are filled in by doInBackground so that onPostExecute can build the full path.
     */
    public String directory;
    public String fileName;


    public interface OnSaveListener {
        void onSaved(String filePath);
    }


    public OnSaveListener listener;


    @Override
    public Object doInBackground(Object[] objects) {
        FileOutputStream out = null;
        Bitmap bitmap = (Bitmap) objects[0];
        directory = android.os.Environment.getExternalStorageDirectory().getPath() + "/MyFCWorks/";
        Log.i("ookk", "path:" + directory);
        File filePath = new File(directory);
        Log.i("ookk", "dir:" + filePath.getAbsolutePath());
        if (!filePath.exists()) {
            Log.i("ookk", "mkdirs");
            filePath.mkdirs();
        } else {
            Log.i("ookk", "mkdirs existed");
        }

        // The second argument is turned into text, so 42 gives 42.png and null gives null.png.
        fileName = objects[1] + ".png";
        Log.i("ookk", "name:" + fileName);
        File imgFile = new File(filePath, fileName);
        try {
            out = new FileOutputStream(imgFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return "SUCCESS";
        } catch (Exception e) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return "FAILED";
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Runs on the main thread; with no listener set, the result is dropped.
        if ("SUCCESS".equals(o)) {
            if (listener != null) {
                listener.onSaved(directory + fileName);
            }
        } else {
            if (listener != null) {
                listener.onSaved(null);
            }
        }
    }





}
