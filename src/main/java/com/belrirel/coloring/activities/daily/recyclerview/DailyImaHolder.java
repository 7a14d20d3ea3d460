/*
 * Binds one daily image row and loads its picture from one of four sources chosen in bind: a
 * remote gif not yet on disk, a saved animated gif on disk, a local thumbnail file through Glide,
 * or a remote image through Glide into a bitmap target. loadType (3, 4, 2 and 1 respectively) and
 * loadedSource record the choice, and getSource passes the source to the adapter's click listener.
 * Gif loads run as GifLoadTask on its shared executor; cancelLoading stops the task and recycles
 * the gif before a rebind or on recycle. For remote bitmap loads, a global layout listener calls
 * checkVisibility on each layout pass.
 */
package com.belrirel.coloring.activities.daily.recyclerview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.belrirel.coloring.R;
import com.belrirel.coloring.data.db.entities.ImgEntity;

import app.effect.GifLoadTask;
import app.effect.item.ImageItem;
import app.common.util.AppUtils;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;

public class DailyImaHolder extends DailyViewHolder {
    public CardView cardView;
    public ImageView imageView;
    public ImageView statusIcon;
    public TextView countText;
    public ProgressBar progressBar;
    /**
     * Requested image width in pixels; bind derives the height from it.
     */
    public int baseSize;
    /**
     * Buffer reused by each getLocationInWindow call.
     */
    public int[] locationInWindow = new int[2];
    public boolean visibleOnScreen = false;
    public boolean imageLoaded = false;
    public Rect screenBounds;
    public Animation animation;
    /**
     * Requested [width, height], refilled on every bind.
     */
    public final int[] targetSize = new int[2];
    public GifDrawable gifDrawable;
    public Object loadedSource;
    public GifLoadTask loadTask;
    /**
     * Adapter position at bind time for gif and remote loads; null for local thumbnail loads.
     */
    public Integer requestPosition;
    public GlobalLayoutListener layoutListener;
    public ImageItem imageItem;
    public int loadType;

    public DailyImaHolder(View itemView, int baseSize, Animation animation, Rect screenBounds) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        imageView = itemView.findViewById(R.id.single_image_view);
        progressBar = itemView.findViewById(R.id.progressBar);
        statusIcon = itemView.findViewById(R.id.status_icon);
        countText = itemView.findViewById(R.id.count_text);
        this.baseSize = baseSize;
        this.animation = animation;
        this.screenBounds = screenBounds;
    }

    @Override
    public void unregister() {
        // Removes the layout listener that remote bitmap loads register.
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void bind(final ImageItem item, final int pos) {
        // The holder is reused across items, so per-item state is reset first.
        visibleOnScreen = false;
        imageLoaded = false;
        imageItem = item;
        ImgEntity img = item.entity;
        // The image id makes the name distinct per image, so a shared-element transition can match
        // this view.
        ViewCompat.setTransitionName(imageView, img.id + "_daily");
        boolean animate = item.entity.sortOrder == 2;
        boolean isHotGif = false;
        // The remote gif path is taken only when there is no imageViewUrl, gifUrl is non-empty,
        // and no gif file exists for the id.
        if (img.imageViewUrl == null && !TextUtils.isEmpty(img.gifUrl)) {
            if (!AppUtils.getGifFile(img.id).exists()) {
                isHotGif = true;
            }
        }
        ImageView.ScaleType scaleType;
        if (TextUtils.equals(img.sizeType, "wallpaper")) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
            // Wallpaper targets are 16:9 tall. With baseSize 512 the target is 512 wide and 8192 /
            // 9 = 910 high after integer division. Other images are square.
            targetSize[1] = targetSize[0] = baseSize;
            targetSize[1] *= 16;
            targetSize[1] /= 9;
        } else {
            scaleType = ImageView.ScaleType.FIT_XY;
            targetSize[1] = targetSize[0] = baseSize;
        }
        // The old picture and any gif task or drawable are dropped before a new load starts.
        imageView.setImageDrawable(null);
        cancelLoading();
        if (isHotGif) {
            // The progress bar stays shown until applyDrawable gets the result.
            this.requestPosition = pos;
            loadedSource = img.gifUrl;
            loadType = 3;
            progressBar.setVisibility(View.VISIBLE);
            final ImageView.ScaleType finalScaleType = scaleType;
            loadTask = new GifLoadTask(img.gifUrl, new Consumer<GifDrawable>() {
                @Override
                public void accept(GifDrawable drawable) {
                    applyDrawable(img, finalScaleType, drawable);
                }
            });
            loadTask.executeOnExecutor(GifLoadTask.executor);
        } else {
            String imgId = img.id;
            File savedGif = new File(AppUtils.getImageDir(imgId), "dynamic_final.gif");
            if (animate && savedGif.exists()) {
                this.requestPosition = pos;
                loadedSource = savedGif;
                loadType = 4;
                final ImageView.ScaleType finalScaleType1 = scaleType;
                loadTask = new GifLoadTask(savedGif, new Consumer<GifDrawable>() {
                    @Override
                    public void accept(GifDrawable gifDrawable) {
                        progressBar.setVisibility(View.GONE);
                        // A failed decode shows the centred placeholder and holds no gif.
                        if (gifDrawable == null) {
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            imageView.setImageResource(R.drawable.app_placehold);
                            DailyImaHolder.this.gifDrawable = null;
                        } else {
                            imageView.setScaleType(finalScaleType1);
                            imageView.setImageDrawable(gifDrawable);
                            gifDrawable.start();
                            DailyImaHolder.this.gifDrawable = gifDrawable;
                        }
                    }
                });
                loadTask.executeOnExecutor(GifLoadTask.executor);
            } else {
                File thumbFile = AppUtils.getThumbFile(img.id);
                imageView.getResources().getDimensionPixelSize(R.dimen.daily_thumb_size);
                if (thumbFile.exists()) {
                    // Local thumbnails show no progress, and imageLoaded is set as soon as the
                    // request is issued, not when Glide finishes. Memory and disk caching are off,
                    // so the file is read each time, and a failed load shows img_gift.
                    requestPosition = null;
                    loadedSource = thumbFile;
                    loadType = 2;
                    progressBar.setVisibility(View.GONE);
                    imageView.setScaleType(scaleType);
                    RequestBuilder bitmapRequestBuilder = Glide.with(imageView.getContext()).asDrawable();
                    bitmapRequestBuilder.load(thumbFile);
                    bitmapRequestBuilder.apply(new RequestOptions().priority(Priority.HIGH).error(R.drawable.img_gift).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE));
                    bitmapRequestBuilder.into(imageView);
                    imageLoaded = true;
                } else {
                    String url;
                    // The url built here is stored as loadedSource. With originUrl set,
                    // imageViewUrl's "{size}/{size}" becomes "width/height", for example
                    // "512/910"; without imageViewUrl it is null.
                    if (img.originUrl != null) {
                        int width = targetSize[0];
                        int height = targetSize[1];
                        if (img.imageViewUrl != null) {
                            url = img.imageViewUrl.replace("{size}/{size}", width + "/" + height);
                        } else {
                            url = null;
                        }
                    } else if (!TextUtils.isEmpty(img.thumbnail)) {
                        url = img.previewUrlAt(targetSize[0], targetSize[1]);
                    } else {
                        url = img.thumbUrlAt(targetSize[0], targetSize[1]);
                    }
                    this.requestPosition = pos;
                    loadedSource = url;
                    loadType = 1;
                    // This listener drives checkVisibility; it is removed by unregister or when
                    // the image leaves the screen.
                    layoutListener = new GlobalLayoutListener(this);
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    RequestBuilder<Bitmap> builder = Glide.with(imageView.getContext()).asBitmap();
                    // Glide loads thumbnail when present, otherwise pngUrl.
                    builder.load(TextUtils.isEmpty(img.thumbnail) ? img.pngUrl : img.thumbnail);
                    builder.apply(new RequestOptions().priority(Priority.NORMAL).placeholder(R.drawable.app_placehold));

                    final ImageView.ScaleType finalScaleType2 = scaleType;
                    // Returning false from both callbacks lets Glide go on to the target below.
                    builder.listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target target, boolean p4) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object o, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
                    builder.into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap e, @Nullable Transition a2) {
                            Bitmap b = (Bitmap) e;
                            // The item's scale type is applied only on success; placeholder and
                            // error images keep their own.
                            imageView.setScaleType(finalScaleType2);
                            setResource(b);
                            progressBar.setVisibility(View.GONE);
                            imageLoaded = true;
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            setResource(null);
                            ((ImageView) this.view).setImageDrawable(errorDrawable);
                            // Error images are shown centred.
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeHolderDrawable) {
                            setResource(null);
                            ((ImageView) this.view).setImageDrawable(placeHolderDrawable);
                            // The progress bar shows while the load runs.
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
        // The corner text shows the item's day of the month.
        String countText = String.valueOf(item.dayOfMonth);
        this.countText.setText(countText);
    }

    /**
     * Receives the remote gif result; null means the load failed.
     */
    private void applyDrawable(ImgEntity img, ImageView.ScaleType scaleType, GifDrawable drawable) {
        progressBar.setVisibility(View.GONE);
        if (drawable == null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.app_placehold);
            imageLoaded = false;
            gifDrawable = null;
        } else {
            imageView.setScaleType(scaleType);
            imageLoaded = true;
            imageView.setImageDrawable(drawable);
            drawable.start();
            gifDrawable = drawable;
            if (DailyImaHolder.this.visibleOnScreen) {
                getAdapterPosition();
            }
        }
    }

    private void cancelLoading() {
        if (loadTask != null) {
            // The pending gif task is stopped and forgotten.
            loadTask.cancel(true);
            loadTask = null;
        }
        if (gifDrawable != null) {
            // The view is cleared before recycle so it no longer holds a drawable whose memory is
            // being freed.
            imageView.setImageDrawable(null);
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        imageView.setImageDrawable(null);
        cancelLoading();
    }

    public Object getSource() {
        return loadedSource;
    }

    public void checkVisibility() {
        // Height 0 means the view is not laid out yet, so the check waits for a later layout pass.
        if (imageView.getHeight() == 0) {
            return;
        }
        imageView.getLocationInWindow(locationInWindow);
        boolean prevVisibleOnScreen = visibleOnScreen;
        // Only a fully shown image counts. With a 1920-pixel screen, a top at 1500 plus a height
        // of 500 ends at 2000, so the image is not visible.
        boolean visibleOnScreen = locationInWindow[1] > 0 && locationInWindow[1] + imageView.getHeight() <= screenBounds.height();
        // onVisibilityChanged runs only when the state flips.
        if (prevVisibleOnScreen != visibleOnScreen) {
            this.visibleOnScreen = visibleOnScreen;
            onVisibilityChanged(visibleOnScreen);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
    }

    private void onVisibilityChanged(boolean visible) {
        // Only remote bitmap loads react. Leaving the screen removes the layout listener, so there
        // are no further checks for this bind.
        if (loadType == 1) {
            if (!visible) {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                if (imageLoaded) {
                    getAdapterPosition();
                }
            }
        }
    }

    /**
     * The first true flag among isCompleteMark, isSpawned and locked picks the icon; if none is
     * true, the icon is hidden and cleared. Any attached animation is removed first.
     */
    private void updateStatusIcon(boolean isCompleteMark, boolean locked, boolean flagged, boolean isSpawned) {
        statusIcon.setAnimation(null);
        if (isCompleteMark) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.mark_checked);
        } else if (isSpawned) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_spawn_hot);
        } else if (locked) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_lock);
        } else {
            statusIcon.setVisibility(View.GONE);
            statusIcon.setImageDrawable(null);
        }
    }

    /**
     * Calls the holder's checkVisibility on every global layout pass of the image view's tree.
     */
    public static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public DailyImaHolder holder;

        public GlobalLayoutListener(DailyImaHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onGlobalLayout() {
            holder.checkVisibility();
        }
    }
}
