/*
 * Starts loading an image url with the shared Universal Image Loader when a view is clicked, and
 * hands the load's progress to an ImageLoadCallback that changes the given ImageView's icon.
 */
package app.imageload;

import android.view.View;
import android.widget.ImageView;

import app.imageload.config.ImageOptionsFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ImageOptionsFactory.defaultOptions();
        // A new callback is made per click, and on success it puts a no-op click listener on the
        // image view; the ImageCache is passed through but not kept by it.
        ImageLoadCallback callback = new ImageLoadCallback(imageCache, imageView);
        // Loads at the configuration's largest image size, into no view: the callback shows the
        // states.
        imageLoader.loadImage(url, options, callback);

    }

}
