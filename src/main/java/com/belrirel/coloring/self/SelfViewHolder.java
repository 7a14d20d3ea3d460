/*
 * Binds one saved work into a reused list cell and starts loading its picture. A finished work
 * (state 2) that has an animated gif gets it decoded on GifLoadTask's executor and handed to
 * showDrawable. Any other work that has a thumbnail file gets the thumbnail through Glide, and a
 * work with neither is left blank. Because the cell is reused and both the pending task and the
 * gif drawable live in fields, bind clears the old Glide request and calls releaseGif before any
 * new load starts. tag and pendingIndex record which file and list position the current load
 * belongs to; stopGif and startGif pause and resume the shown gif without reloading it.
 */
package com.belrirel.coloring.self;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrirel.coloring.R;
import com.bumptech.glide.Priority;
import com.belrirel.coloring.common.widget.SquareCardView;
import com.belrirel.coloring.data.db.entities.MyWorkEntity;

import app.common.util.AppUtils;
import app.effect.GifLoadTask;
import app.data.model.MyWorkHolder;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;

/**
 * One work cell. A state 2 work with dynamic_final.gif shows the animated gif; otherwise the
 * thumbnail file is loaded if present.
 */
public class SelfViewHolder extends SelfBaseHolder {
    public ImageView imageView;
    public SquareCardView cardView;
    public ProgressBar progressBar;
    /**
     * Reset to 0 on bind and set to 2 once a load starts.
     */
    public int loadState;
    public Object tag;
    public GifDrawable gifDrawable;
    public GifLoadTask gifTask;
    public int cornerRadius;
    public Integer pendingIndex;
    public View mFinishFlag;
    public View frame;
    public MyWorkHolder item;

    public SelfViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image);
        cardView = itemView.findViewById(R.id.card);
        // The progress bar is looked up inside the card, not in the whole item view.
        progressBar = cardView.findViewById(R.id.progressBar);
        frame = itemView.findViewById(R.id.frame);
        mFinishFlag = itemView.findViewById(R.id.finish_flag);
        // Read once per holder, already converted to pixels.
        cornerRadius = itemView.getResources().getDimensionPixelSize(R.dimen.self_card_radius);
    }

    /**
     * Runs as the GifLoadTask callback; both branches hide the progress bar, so a failed decode
     * ends the loading look just as a success does.
     */
    private void showDrawable(ImageView.ScaleType scaleType, GifDrawable drawable) {
        // A null drawable shows the centered placeholder in place of the gif.
        if (drawable == null) {
            progressBar.setVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(R.drawable.ic_img_fail);
            return;
        }

        progressBar.setVisibility(View.GONE);
        imageView.setScaleType(scaleType);
        imageView.setImageDrawable(drawable);
        drawable.start();
        // Kept so stopGif, startGif and releaseGif can reach it.
        gifDrawable = drawable;
    }

    /**
     * Cancelling the task keeps a late callback from putting an old gif on a reused cell. The view
     * is cleared before c() is called on the drawable.
     */
    private void releaseGif() {
        if (gifTask != null) {
            gifTask.cancel(true);
            gifTask = null;
        }

        if (gifDrawable != null) {
            imageView.setImageDrawable(null);
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    /**
     * Frees the running gif task and the shown gif drawable through releaseGif; a Glide request on
     * the image view is cleared only in bind.
     */
    public void recycle() {
        releaseGif();
    }

    public void stopGif() {
        // Only pauses the drawable; it is kept so startGif can resume it.
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.stop();
        }
    }

    public void startGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.start();
        }
    }

    /**
     * The file of the current load, either the gif or the thumbnail, or null when bind found
     * neither.
     */
    public Object getTag() {
        return tag;
    }

    public void bind(MyWorkHolder item, int position) {
        this.item = item;
        loadState = 0;
        MyWorkEntity work = item.work;
        String category = work.id;
        // Joining the work id with "_mywork" gives each work its own transition name for
        // shared-element animations from this cell.
        ViewCompat.setTransitionName(imageView, category + "_mywork");

        boolean finished = work.state == 2;
        mFinishFlag.setVisibility(finished ? View.VISIBLE : View.GONE);

        // Reset on every bind so that each work shows the frame and square corners, whatever an
        // earlier bind left on this reused cell.
        frame.setVisibility(View.VISIBLE);
        cardView.setRadius(0.0f);

        // Only whether this file exists decides the thumbnail path below; the file itself is read
        // by Glide.
        File targetFile = AppUtils.getThumbFile(category);
        boolean thumb = targetFile.exists();
        ImageView.ScaleType scaleType;
        // sizeType 2 crops, 1 stretches to fit, and any other value throws.
        if (work.sizeType == 2) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if (work.sizeType == 1) {
            scaleType = ImageView.ScaleType.FIT_XY;
        } else {
            throw new RuntimeException("unknown scale type " + work.sizeType);
        }

        // Must run before the new load so the previous task, request or drawable cannot overwrite
        // this cell, which shows nothing of the previous work.
        Glide.with(imageView.getContext()).clear(imageView);
        tag = null;
        pendingIndex = null;
        releaseGif();

        File gif = new File(AppUtils.getWorkDir(category), "dynamic_final.gif");
        // pendingIndex keeps the list index on the gif path and is null on the thumbnail path.
        if (finished && gif.exists()) {
            pendingIndex = position;
            tag = gif;
            loadState = 2;
            // The anonymous callback captures scaleType, so the gif keeps the scale chosen in this
            // bind even though it arrives later.
            gifTask = new GifLoadTask(gif, new Consumer<GifDrawable>() {
                @Override
                public void accept(GifDrawable gifDrawable) {
                    showDrawable(scaleType, gifDrawable);
                }
            });
            // Returning here skips the thumbnail, so a finished work with a gif never gets a Glide
            // load as well.
            gifTask.executeOnExecutor(GifLoadTask.executor);
            return;
        }

        // If neither file exists, the cell stays empty from the clear above, loadState stays 0 and
        // the progress bar keeps whatever visibility it had.
        if (thumb) {
            pendingIndex = null;
            tag = targetFile;
            loadState = 2;
            imageView.setScaleType(scaleType);
            Log.i("loadImage from thumb : ", targetFile.getAbsolutePath());
            RequestBuilder requestBuilder = Glide.with(imageView.getContext()).asBitmap();
            requestBuilder.load(targetFile);
            // Both Glide caches are skipped, so the thumbnail file is decoded again on every bind
            // even when it has been rewritten at the same path; the fail icon shows until the
            // bitmap arrives.
            requestBuilder.apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.ic_img_fail));
            requestBuilder.into(imageView);
            // Hidden as soon as the request is queued, not when the bitmap is ready.
            progressBar.setVisibility(View.GONE);
        }
    }
}
