package app.color.fill.replay;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.applovin.mediation.adapters.google.R;
import com.belrirel.coloring.color.fill.FillColorImageView;

import app.ui.request.AppRequestBuilder;
import app.ui.request.AppRequestManager;
import app.ui.request.AppRequestOptions;
import common.util.AppUtils;

import java.io.File;
import java.util.List;

/**
 * Receives the loaded thumb list and builds either the replay view or the static fallback.
 */
public class ImageLoadConsumer implements f.a.y.g_2 {
  public final ImageReplayDialog dialog;

  public ImageLoadConsumer(ImageReplayDialog imageReplayDialog) {
    this.dialog = imageReplayDialog;
  }

  @Override
  public void accept(Object o) throws Exception {
    List thumbs = (List) o;
    ImageReplayDialog target = dialog;
    if (target.dismissed) {
      return;
    }
    // A null or empty list takes the fallback path.
    if (thumbs != null && !thumbs.isEmpty()) {
      target.thumbs = thumbs;
      target.viewStub.setLayoutResource(2131492960);
      View view = target.viewStub.inflate();
      target.imageView = (FillColorImageView) view.findViewById(2131296523);
      target.imageView.setEnableTouch(false);
      // A ViewStub can inflate only once, so the field is cleared after use.
      target.viewStub = null;
      target.task = new ReplayInitTask(target, target.resourcePath, target.width, target.height);
      // The thread-pool executor lets this run alongside other AsyncTasks instead of waiting in
      // the serial queue.
      target.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    } else {
      target.viewStub.setLayoutResource(2131492961);
      target.fallbackView = (ImageView) target.viewStub.inflate().findViewById(R.id.imageView);
      target.viewStub = null;
      e.b.a.h_2 requests = (AppRequestManager) e.b.a.c.d(target.getContext());
      File file = AppUtils.getThumbnailFile(target.resourcePath);
      e.b.a.g_2 builder = requests.k();
      builder.h = file;
      builder.k = true;
      e.b.a.g_2 request = (AppRequestBuilder) builder;
      // Both options follow one pattern: reuse request.f when it is already AppRequestOptions,
      // otherwise start from a new AppRequestOptions given the current value through s.
      if (request.e() instanceof AppRequestOptions) {
        request.f = ((AppRequestOptions) request.e()).u(true);
      } else {
        request.f = new AppRequestOptions().s(request.f).u(true);
      }
      e.b.a.l.i.i_2 strategy = e.b.a.l.i.i_2.b;
      if (request.e() instanceof AppRequestOptions) {
        request.f = ((AppRequestOptions) request.e()).t(strategy);
      } else {
        request.f = new AppRequestOptions().s(request.f).t(strategy);
      }
      request.h = target.fallbackView;
      request.k = true;
      // No replay image event fires on this path, so the loaded hook is called here.
      target.onImageLoaded2();
    }
  }
}
