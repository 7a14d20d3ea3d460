/*
 * Receives the region list for a replay and builds the dialog's content from it, unless the dialog
 * is already dismissed. With regions, it inflates a fill view that ignores touch and starts
 * ReplayInitTask with the dialog's path and size. Without regions, it inflates a plain ImageView,
 * loads the saved thumbnail into it and reports the picture as loaded. Everything it writes lives
 * on the shared ImageReplayDialog.
 */
package app.color.fill.replay;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.color.fill.FillColorImageView;
import com.belrirel.coloring.color.filler.RegionBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.ui.request.AppRequestOptions;
import app.common.util.AppUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class ImageLoadConsumer implements Consumer<List<RegionBean>> {
  public final ImageReplayDialog dialog;

  public ImageLoadConsumer(ImageReplayDialog imageReplayDialog) {
    this.dialog = imageReplayDialog;
  }

  @Override
  public void accept(List<RegionBean> thumbs) throws Exception {
    ImageReplayDialog target = dialog;
    if (target.dismissed) {
      return;
    }
    // Both null and empty lists take the static-thumbnail branch.
    if (thumbs != null && !thumbs.isEmpty()) {
      target.thumbs = thumbs;
      target.viewStub.setLayoutResource(R.layout.layout_replay_fill);
      View view = target.viewStub.inflate();
      target.imageView = view.findViewById(R.id.fill_view);
      target.imageView.setEnableTouch(false);
      // inflate() replaces the stub in the view hierarchy, so the reference is dropped here and in
      // the other branch.
      target.viewStub = null;
      target.task = new ReplayInitTask(target, target.resourcePath, target.width, target.height);
      // THREAD_POOL_EXECUTOR runs the task in parallel, instead of queuing it behind other
      // AsyncTasks on the serial executor.
      target.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    } else {
      target.viewStub.setLayoutResource(R.layout.layout_replay_image);
      target.fallbackView = (ImageView) target.viewStub.inflate().findViewById(R.id.imageView);
      target.viewStub = null;
      File file = AppUtils.getThumbnailFile(target.resourcePath);
      // The saved thumbnail changes as the work goes on, so it is read afresh every time.
      Glide.with(target.getContext()).load(file)
          .apply(new AppRequestOptions().skipMemoryCache(true).transition(DiskCacheStrategy.NONE))
          .into(target.fallbackView);
      // Glide's into() only starts an asynchronous load, so onPictureLoaded runs before the
      // thumbnail is on screen.
      target.onPictureLoaded();
    }
  }
}
