/*
 * Fetches and prepares a picture's assets. It downloads a region zip, then a foreground PNG unless
 * RenderConfig.lowMemory is set, then unpacks the zip with a password derived from the picture id.
 * doInBackground performs one step, chosen by which files already exist. When a download ends,
 * DownloadProgressListener either starts the PNG download or unpacks and posts onPostExecute to
 * the main thread, so onPostExecute can run twice. The downloadComplete and initStarted flags let
 * the activity's init run once. The activity is held weakly and may be gone by then.
 */
package app.ui.color;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ProgressBar;

import com.belrirel.coloring.bean.DataBeanEntity;
import com.belrirel.coloring.color.draw.ColorDrawActivity;

import e.j.a.i.download.DownloadListener;
import e.j.a.i.download.FileDownloader;
import app.common.util.AppUtils;
import render.config.RenderConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadTask extends AsyncTask<Void, Integer, Void> {
  public String tag = "DownLoadUITask";
  public Reference<ColorDrawActivity> activityRef;
  public DownloadProgressListener progressListener;
  public DataBeanEntity dataBean;
  /**
   * downloadComplete marks the files as ready, unzipSuccess holds the archive's outcome, and
   * initStarted records that init already ran.
   */
  public boolean downloadComplete, unzipSuccess, initStarted;

  @SuppressLint("StaticFieldLeak")
  public DownloadTask(ColorDrawActivity myActivity, DataBeanEntity dataBean, ProgressBar progressBar) {
    activityRef = new WeakReference<>(myActivity);  //防止内存泄露
    this.dataBean = dataBean;
    progressListener = new DownloadProgressListener(progressBar);
  }

  /**
   * Both callers pass the picture id as savePath; the zip is deleted after unpacking whether or
   * not unpacking succeeded.
   */
  public void extractZip(String savePath) {
    File zip = AppUtils.getRegionZipFile(savePath);
    File dir = AppUtils.getRegionDir(savePath);
    String salted = savePath + "ZIP_PASSWORD_SALT";
    String pass;
    try {
      // The password is the lower-case hex MD5 of the id plus a fixed salt, two digits per byte; a
      // byte of 10 becomes 0a, not a.
      byte[] digest = MessageDigest.getInstance("MD5").digest(salted.getBytes("UTF-8"));
      StringBuilder hex = new StringBuilder(digest.length * 2);
      for (byte value : digest) {
        int i = value & 0xff;
        if (i < 16) {
          hex.append("0");
        }
        hex.append(Integer.toHexString(i));
      }
      pass = hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException("NoSuchAlgorithmException", e);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException("UnsupportedEncodingException", e);
    }
    unzipSuccess = AppUtils.unzip(zip.getAbsolutePath(), dir.getAbsolutePath(), pass.toCharArray());
    if (AppUtils.getRegionZipFile(savePath).exists()) {
      AppUtils.getRegionZipFile(savePath).delete();
    }
    // The files are in place only now; the completion step then runs once, on the main thread.
    downloadComplete = true;
  }

  @Override
  public Void doInBackground(Void... params) {
    if (!this.isCancelled()) {
      FileDownloader downloader = new FileDownloader();
      String id = dataBean.getId();
      String pngUrl = dataBean.getPng();
      String zipUrl = dataBean.getZipUrl();
      File jpegLine = AppUtils.getJpegLineFile(id);
      File webpLine = AppUtils.getWebpLineFile(id);
      AppUtils.getBlurFile(id);
      File region = AppUtils.getRegionZipFile(id);
      File png = AppUtils.getForegroundFile(id);
      // Existing line art, JPEG or WebP, means an earlier run finished, so nothing is fetched.
      if (jpegLine.exists() || webpLine.exists()) {
//        检查是否下载完成，下载完成，否则继续执行
        downloadComplete = true;
        unzipSuccess = true;
      } else if (!region.exists()) {
        Log.i(tag, "doInBackground: 执行region下载任务");
        downloader.download(zipUrl, region.getAbsoluteFile(), progressListener);
      } else {
        // With the zip present, it is unpacked if the PNG is already there or not needed;
        // otherwise the PNG is fetched first.
        if (png.exists() || RenderConfig.lowMemory) {
          extractZip(id);
        } else {
          Log.i(tag, "doInBackground: 执行foreground下载任务");
          downloader.download(pngUrl, png.getAbsoluteFile(), progressListener);
        }
      }
    }
    return null;
  }

  @Override
  public void onPostExecute(Void result) {
    super.onPostExecute(result);
    Log.i(tag, "onPostExecute: 没进去");
    // A run that only started a download leaves downloadComplete false, so the call from AsyncTask
    // does nothing and the listener's later call does the init.
    if (downloadComplete && !initStarted) {
      initStarted = true;
//      完全下载完了,执行初始化任务
      Log.i(tag, "onPostExecute: 全部下载完成，执行初始化任务");
      ColorDrawActivity activity = activityRef.get();
      // initError() finishes, so a failed unzip skips doInitTask below.
      if (activity != null && !unzipSuccess) {
        activity.initError();
      }
      if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
        activity.doInitTask();
      }
    }
  }

  public class DownloadProgressListener implements DownloadListener {
    public ProgressBar progressBar;
    public int step = 0;    //下载阶段：0为region，1为foreground

    public DownloadProgressListener(ProgressBar progressBar) {
      this.progressBar = progressBar;
    }

    @Override
    public void onProgress(Call call, Response response, long total, long current) {
      // Example: stage 0 at 30 of 60 bytes gives 25; stage 1 with the same counts gives 75.
      progressBar.setProgress(step * 50 + (int) ((float) current / total * 50));
      // A download is complete when current reaches total; this same listener instance is reused
      // for the PNG, so step becomes 1.
      if (total == current) {
        if (isCancelled()) return;
        FileDownloader downloader = new FileDownloader();
        String id = dataBean.getId();
        File foreground = AppUtils.getForegroundFile(id);
        if (!foreground.exists() && !RenderConfig.lowMemory) {
          Log.i(tag, "onResponse: 执行foreground任务");
          step++;
          downloader.download(dataBean.getPng(), foreground.getAbsoluteFile(), progressListener);
        } else {
          Log.i(tag, "onResponse: 全部下载完");
          extractZip(id);
          // Unpacking ran on this callback's calling thread; only onPostExecute is moved to the
          // main looper.
          new Handler(Looper.getMainLooper()).post(() -> onPostExecute(null));
        }
      }
    }
  }
}
