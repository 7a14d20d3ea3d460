/*
 * Binds one grid cell of the picture library and tracks whether the cell is fully on screen.
 * initView chooses a source for the image. If the user's saved work file exists, it is loaded from
 * disk and its state is read from WorkDao. Otherwise the remote thumbnail (or png) is loaded
 * through Glide, and the global-layout listener is registered. The method then sets the corner
 * label and the lock icon. The image callbacks and the layout listener share the imageLoaded,
 * visibleInWindow and loadMode flags, so initView resets them on every bind because holders are
 * recycled.
 */
package com.belrirel.coloring.activities.library.gallery;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.belrirel.coloring.R;
import com.belrirel.coloring.bean.Categories;
import com.belrirel.coloring.bean.ThumbnailBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import app.coloring.core.config.AppConfigHolder;
import e.j.a.k.data.db.WorkDao;
import app.library.image.ImageHolder;
import app.common.util.AppUtils;

import java.io.File;
import java.util.List;

public class LibraryGalleryHolder extends RecyclerView.ViewHolder {
    public final View mRootLayout;
    public final ImageView mImageView;
    public final ProgressBar mProgressBar;
    public final ImageView mFlagView;
    public final ImageView mLockView;

    public final int itemWidth;
    /**
     * Screen-sized rectangle handed in by the adapter and shared by every holder; only its height
     * is read, as the bottom limit for full visibility.
     */
    public final Rect visibleRect;
    /**
     * Reused buffer for getLocationInWindow, so each layout pass allocates nothing.
     */
    public int[] windowLocation = new int[2];

    public String thumnail;
    public String png;
    public ImageHolder mDataBean;
    public boolean visibleInWindow = false;
    public boolean imageLoaded = false;
    /**
     * 1 by default; overwritten only from the WorkDao record of a saved work, and 2 selects the
     * finished label.
     */
    public int state;
    public Object loadedFile;
    /**
     * 0 after reset, 1 when the remote image is requested, 2 when the saved work file is shown.
     */
    public int loadMode;
    /**
     * Position whose remote image was last requested; null after a saved file was shown, so the
     * next bind without a file always reloads.
     */
    public Integer lastPosition;

    public LibraryGalleryHolder(@NonNull View itemView, int itemWidth, Rect visibleRect) {
        super(itemView);
        mRootLayout = itemView.findViewById(R.id.rootlayout);
        mImageView = itemView.findViewById(R.id.imageView);
        mProgressBar = itemView.findViewById(R.id.progressBar);
        mFlagView = itemView.findViewById(R.id.flag_view);
        mLockView = itemView.findViewById(R.id.lock_view);
        this.itemWidth = itemWidth;
        this.visibleRect = visibleRect;
    }

    /**
     * With flag 2 and business type 20 the cell shows a thumbs-up badge. Otherwise the lock is
     * hidden when WorkDao marks the id as removed or the business type is 0, and shown in every
     * other case.
     */
    private void initLockImageView(ThumbnailBean dataBean, int flag) {
        if (flag == 2 && dataBean.getBusiness_type() == 20) {
            mLockView.setVisibility(View.VISIBLE);
            mLockView.setImageResource(R.drawable.icon_rating_thumpup_256);
        } else if (WorkDao.getInstance().isRemoved(dataBean.getId()) || 0 == dataBean.getBusiness_type()) {
            mLockView.setImageBitmap(null);
            mLockView.setVisibility(View.GONE);
        } else {
            mLockView.setVisibility(View.VISIBLE);
            mLockView.setImageResource(R.drawable.icon_lock_256);
        }
    }

    public Object getLoadedFile() {
        return loadedFile;
    }

    public void clearLayoutListener() {
        mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Registered only in the remote-image branch of initView; it recomputes full visibility after
     * every layout pass and reports only changes.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            boolean visible;
            // A height of 0 means the view is not laid out yet, so the previous visibility is
            // kept.
            if (mImageView.getHeight() != 0) {
                mImageView.getLocationInWindow(windowLocation);
                // Fully visible means top below the window edge and bottom within the screen
                // height, e.g. top 1200 + height 540 = 1740 <= 2000 is visible, while top 0 is
                // not.
                visible = windowLocation[1] > 0 &&
                        windowLocation[1] + mImageView.getHeight() <= visibleRect.height();

                if (visibleInWindow != visible) {
                    visibleInWindow = visible;
                    onVisibilityChanged(visibleInWindow);
                }
            }
        }
    };

    public void onVisibilityChanged(boolean visible) {
        // Acts only for a network-loaded image that has finished loading and has just become fully
        // visible.
        if (loadMode == 1 && visible && imageLoaded) {
            getAdapterPosition();
        }
    }


    public ImageHolder getDataBean() {
        return mDataBean;
    }


    public void initView(final ThumbnailBean dataBean, final int position) {
        // Recycled holders carry flags from their previous item, so these are reset before any
        // load starts.
        visibleInWindow = false;
        imageLoaded = false;
        loadMode = 0;
        state = 1;
        // getSize() must not be null here, because equals is called on it.
        final boolean isWallpaper = dataBean.getSize().equals("wallpaper");

        Integer lastPosition = this.lastPosition;

        ViewCompat.setTransitionName(mImageView, dataBean.getId() + "_gallery");
        final File file = AppUtils.getWorkImageFile(dataBean.getId());
        mImageView.getResources().getDimensionPixelSize(R.dimen.image_radius);
        // Removed first so that re-adding in the remote branch never registers the listener twice.
        mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (file.exists()) {
            AppUtils.getZipFile(dataBean.getId()).exists();
            lastPosition = null;
            this.lastPosition = lastPosition;
            this.loadedFile = file;
            this.loadMode = 2;

            if (null!= WorkDao.getInstance().findById(dataBean.getId())) {
                state = WorkDao.getInstance().findById(dataBean.getId()).state;
            }
            mProgressBar.setVisibility(View.GONE);
            mImageView.setScaleType(isWallpaper ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_XY);
            RequestBuilder drawableBuilder = Glide.with(mImageView.getContext()).asDrawable();
            // the saved file is set directly as the request model
            drawableBuilder.load(file);
            // Both caches are skipped so the current content of the saved file is read rather than
            // an older cached copy.
            drawableBuilder.apply(new RequestOptions().placeholder(R.drawable.image_placeholder)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.HIGH));
            drawableBuilder.into(mImageView);

            // Set right after the request is queued, not when Glide finishes decoding.
            imageLoaded = true;
        } else if ( lastPosition == null || lastPosition != position) {
            this.lastPosition = position;
            this.loadMode = 1;
            thumnail = dataBean.getThumbnail() == null ? "" : dataBean.getThumbnail();
            png = dataBean.getPng();
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            RequestBuilder<Bitmap> builder = Glide.with(mImageView.getContext()).asBitmap();
            // An empty or null thumbnail falls back to the png address.
            builder.load(TextUtils.equals(thumnail, "") ? png : thumnail);
            builder.apply(new RequestOptions().placeholder(R.drawable.image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH));

            // Both callbacks return false, so Glide still calls the target's matching method
            // below, which overrides the scale type set here.
            builder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    mImageView.setScaleType(ImageView.ScaleType.CENTER);
                    mProgressBar.setVisibility(View.GONE);
                    imageLoaded = false;
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap img = (Bitmap) resource;
                    mImageView.setScaleType(ImageView.ScaleType.CENTER);
                    mProgressBar.setVisibility(View.GONE);

                    imageLoaded = true;
                    if (visibleInWindow) {
                        getAdapterPosition();
                    }

                    return false;
                }
            });

            // The target does the real display: the bitmap is scaled with FIT_XY unless the item
            // is a wallpaper, and the progress bar is shown only while loading.
            builder.into(new BitmapImageViewTarget(mImageView) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                    final Bitmap bitmap = (Bitmap) resource;
                    mImageView.setScaleType(isWallpaper ? ImageView.ScaleType.CENTER : ImageView.ScaleType.FIT_XY);
                    setResource(bitmap);
                    mProgressBar.setVisibility(View.GONE);

                    imageLoaded = true;
                    if (visibleInWindow) {
                        final int lastDatabasePos = getAdapterPosition();
                        if (lastDatabasePos != -1) {
                            AppConfigHolder config = AppConfigHolder.getInstance();
                            dataBean.getId();
                            if (config == null) {
                                throw new NullPointerException();
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    mImageView.setScaleType(ImageView.ScaleType.CENTER);
                    ((ImageView) this.view).setImageDrawable(errorDrawable);
                    mProgressBar.setVisibility(View.GONE);
                    imageLoaded = false;
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    // Clears the previous bitmap first so a recycled cell never shows another
                    // item's picture under the spinner.
                    this.setResource(null);
                    ((ImageView) this.view).setImageDrawable(placeholder);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
        }


        String size = dataBean.getSize();
        String type = dataBean.getType();
        List<Categories> category = dataBean.getCategory();
        String cat = null;
        // Every category is scanned and the last match wins, e.g. categories [Jigsaw, New] leave
        // cat as "New", so the puzzle label is not chosen.
        for (int i = 0; i < category.size(); i++) {
            if (TextUtils.equals("New",category.get(i).getName())){
                cat="New";
            }
            if (TextUtils.equals("Jigsaw",category.get(i).getName())){
                cat="Jigsaw";
            }
        }


        // Label priority is finished, then wallpaper, then puzzle, then premium ("colored"), then
        // new; any other picture has no label, whatever an earlier item left.
        if (state == 2) {
            mFlagView.setImageResource(R.drawable.label_finished_128);
        } else if (TextUtils.equals(size,"wallpaper")) {
            mFlagView.setImageResource(R.drawable.label_wallpaper_128);
        } else if (TextUtils.equals(cat,"Jigsaw")) {
            mFlagView.setImageResource(R.drawable.label_puzzle_128);
        } else if (TextUtils.equals(type,"colored")) {
            mFlagView.setImageResource(R.drawable.label_premium_128);
        } else if (TextUtils.equals(cat,"New")){
            mFlagView.setImageResource(R.drawable.label_new_128);
        } else {
            mFlagView.setImageBitmap(null);
        }
        // With flag 0 the lock depends only on the removal record and the business type.
        initLockImageView(dataBean, 0);
    }
}
