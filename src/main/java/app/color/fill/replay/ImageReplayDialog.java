/*
 * Holds the views, init task and scheduler of one replay, and tears them all down on dismiss.
 * ImageLoadConsumer fills in thumbs, imageView and task, and the task reaches this class through
 * the ReplayCallback methods. onResult hands the drawing to imageView, and the view's ready event
 * starts a ReplayScheduler over thumbs. The dismissed and started flags are volatile so writes are
 * seen across threads. The ready and loaded callbacks check dismissed before acting.
 */
package app.color.fill.replay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belrirel.coloring.App;
import com.belrirel.coloring.R;
import com.belrirel.coloring.color.fill.FillColorImageView;
import com.belrirel.coloring.color.fill.gestures.SubsamplingScaleImageView;
import com.belrirel.coloring.color.filler.RegionBean;

import app.color.fill.draw.DrawResult;
import app.dialog.AnimatedDialog;
import app.prefs.CustomToast;
import app.ui.color.BitmapRef;

import java.util.List;

/**
 * Replays a coloring from thumbs, or shows a static thumbnail when there are none. Subclasses
 * react to the loaded image through onPictureLoaded.
 */
public abstract class ImageReplayDialog extends AnimatedDialog implements ReplayInitTask.ReplayCallback {
  public String resourcePath;
  public ReplayInitTask task;
  public ViewStub viewStub;
  public FillColorImageView imageView;
  public ImageView fallbackView;
  public Activity activity;
  public Handler handler;
  public ReplayScheduler player;

  /**
   * Target size handed to ReplayInitTask.
   */
  public int width, height;

  /**
   * Regions to replay; set by ImageLoadConsumer and cleared once handed to the scheduler.
   */
  public List<RegionBean> thumbs;
  public volatile boolean dismissed = false;
  /**
   * True from replay start until ReplayDoneRunnable resets it on the handler; it gates the delayed
   * syncLock.
   */
  public volatile boolean started = false;

  public ImageReplayDialog(Activity activity, String resourcePath, int width, int height) {
    super(activity, R.style.ReplayDialog);
    this.resourcePath = resourcePath;
    this.handler = new Handler();
    this.activity = activity;
    this.width = width;
    this.height = height;
  }

  public abstract void onPictureLoaded();

  @Override
  public FillColorImageView getView() {
    return imageView;
  }


  @Override
  public void onResult(DrawResult drawResult, @Nullable Bitmap bitmap) {
    // The listener is set on the view before setDrawable, so it is in place for the events that
    // follow.
    SubsamplingScaleImageView.DefaultOnImageEventListener listener = new SubsamplingScaleImageView.DefaultOnImageEventListener() {
      @Override
      public void onReady() {
        if (!dismissed) {
          // A scheduler left over from an earlier ready event is cancelled, so two never replay at
          // once.
          if (player != null) {
            player.cancel();
          }
          player = new ReplayScheduler(thumbs, imageView, new ReplayDoneRunnable(ImageReplayDialog.this));
          thumbs = null;
          player.start();
          started = true;
          Log.i("ImageReplayDialog", "onReplayStart");
        }
      }

      @Override
      public void onImageLoaded() {
        if (!dismissed) {
          onPictureLoaded();
        }
        // After 1.5 s, the scheduler gets syncLock only if the dialog is still showing and the
        // replay has not finished; dismiss removes this pending callback.
        handler.postDelayed(() -> {
          if (!dismissed) {
            if (isShowing() && started) {
              if (player != null) {
                player.syncLock();
              }
            }
          }
        }, 1500L);
      }
    };
    FillColorImageView view = imageView;
    view.setOnImageEventListener(listener);
    view.setDrawable(drawResult);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Clearing the handler drops the pending syncLock and any posted done runnable.
    handler.removeCallbacksAndMessages(null);
    dismissed = true;
    if (player != null) {
      player.cancel();
    }
    if (imageView != null) {
      imageView.release();
    }
    if (task != null) {
      // Both bitmap references of the task are released and nulled, then the task is cancelled
      // with interruption and dropped.
      BitmapRef ref1 = task.colorBitmap;
      if (ref1 != null) {
        ref1.release();
        task.colorBitmap = null;
      }
      ref1 = task.lineBitmap;
      if (ref1 != null) {
        ref1.release();
        task.lineBitmap = null;
      }
      task.cancel(true);
      task = null;
    }
  }

  @Override
  public boolean isAlive() {
    return !dismissed && !activity.isDestroyed() && !activity.isFinishing();
  }

  @Override
  public void onReplayFailed() {
    CustomToast.makeText(App.instance, R.string.toast_replay_failed, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void show() {
    // A dismissed dialog is never shown again.
    if (dismissed) return;
    super.show();
    // On each call, after super.show(), the window is made full width, as high as its content and
    // centred, with no decor padding.
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.gravity = Gravity.CENTER;
      window.getDecorView().setPadding(0, 0, 0, 0);
      window.setAttributes(params);
    }
  }


}
