/*
 * Shows the state of an image load on an ImageView with icons: a spinning refresh icon while
 * loading, a check mark when done, and a download icon after a failure or cancel. Every callback
 * works on the imageView given to the constructor and ignores the view argument the loader passes
 * in.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.belrirel.coloring.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import e.j.a.ui.AnimationUtil;

public class ImageLoadCallback implements ImageLoadingListener {
    public final ImageView imageView;

    public ImageLoadCallback(ImageCache imageCache, ImageView imageView) {
        this.imageView = imageView;
    }


    @Override
    public void onLoadingStarted(String imageUri, View view) {
        imageView.setImageResource(R.drawable.play_ic_autorenew_black_24dp);
        AnimationUtil.getInstance();
        // endless rotation around the view's centre while loading
        RotateAnimation rotation = new RotateAnimation(0.0F, 360.0F, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
        // One full turn per second.
        rotation.setDuration(1000L);
        // A repeat count of -1 spins forever; only clearAnimation in the other callbacks stops it.
        rotation.setRepeatCount(RotateAnimation.INFINITE);
        imageView.startAnimation(rotation);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        imageView.setImageResource(R.drawable.play_ic_done_black_24dp);
        // Success swaps the click listener for a no-op, so a later tap on the view starts no new
        // load.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageView.clearAnimation();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The click listener is left in place, so the view can still be tapped.
        imageView.setImageResource(R.drawable.play_ic_file_download_black_24dp);
        imageView.clearAnimation();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load shows the same image as a failed one.
        imageView.setImageResource(R.drawable.play_ic_file_download_black_24dp);
        imageView.clearAnimation();
    }

}
