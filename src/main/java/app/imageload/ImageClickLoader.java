package app.imageload;

import android.view.View;
import android.widget.ImageView;

import app.imageload.config.ImageOptionsFactory;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

/**
 * Requests url with the default options on each click; every click creates a new
 * ImageLoadCallback, which drives imageView through the loading and result states.
 */
public class ImageClickLoader implements View.OnClickListener {
    public final ImageCache imageCache;
    public final ImageView imageView;
    public final String url;

    public ImageClickLoader(ImageCache imageCache, ImageView imageView, String url) {
        this.imageCache = imageCache;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        e.h.a.b.d_2 imageLoader = e.h.a.b.d_2.e();
        e.h.a.b.c options = ImageOptionsFactory.defaultOptions();
        ImageLoadCallback callback = new ImageLoadCallback(imageCache, imageView);
        imageLoader.a();
        // targetSize is read after imageLoader.a() has been called, so keep that call first.
        e.h.a.b.l.c targetSize = imageLoader.a_4.a();
        imageLoader.d(url, new e.h.a.b.p.c(url, targetSize, ViewScaleType.CROP), options, callback, null);

    }

}
