/*
 * Builds display options and listeners for the Universal Image Loader: fresh default options on
 * each call, a random opaque color drawable, and a listener that fades an image in the first time
 * its url appears. Seen urls are kept in one static list that every listener instance shares, so a
 * url already faded by one listener is not faded again by another.
 */
package app.imageload.config;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.belrirel.coloring.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Image Load Listener Factory
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ImageOptionsFactory {

    // Set once, from ImageLoader.getInstance(), when this class is first loaded.
    public static ImageLoader imageLoader = ImageLoader.getInstance();

    // Builds new options on every call. The same resource id is used for loading, empty and fail.
    public static DisplayImageOptions defaultOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.mipmap.image_loading);
        builder.showImageForEmptyUri(R.mipmap.image_loading);
        builder.showImageOnFail(R.mipmap.image_loading);
        // With no memory cache, each display decodes again from the disk cache, which keeps the
        // downloads.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        // Four bytes per pixel and no scaling: a 1000 by 1000 image decodes at full size into
        // 4,000,000 bytes.
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.imageScaleType(ImageScaleType.NONE);
        return builder.build();
    }


    public static Drawable randomColorDrawable() {
        Random rnd = new Random();
        // Alpha is fixed at 255 and each channel is drawn from 0 to 255; a new Random is made on
        // each call.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        return new ColorDrawable(color);
    }

    public static class FadeInImageListener extends SimpleImageLoadingListener {

        public static final List<String> shownImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedBitmap) {
            // When the view's tag equals the url, the bitmap is set with no animation; otherwise a
            // null bitmap does nothing.
            if (imageUri.equals(imageView.getTag())) {
                ((ImageView) imageView).setImageBitmap(loadedBitmap);
            } else {
                if (loadedBitmap != null) {
                    ImageView fadeView = (ImageView) imageView;
                    // fade in only the first time an image is shown
                    if (!shownImages.contains(imageUri)) {
                        AlphaAnimation anim = new AlphaAnimation(0, 1);
                        anim.setDuration(500);
                        anim.setInterpolator(new DecelerateInterpolator());
                        fadeView.startAnimation(anim);
                        shownImages.add(imageUri);
                    }
                }
            }
        }
    }

}
