/*
 * Binds a list of image holders to grid cells and routes cell clicks to a handler. Callers fill
 * the list through getDataBean. The constructor fixes the cell width and a screen-sized rectangle,
 * and each holder made in onCreateViewHolder receives both. Binding stores the data on the holder
 * and sets its click listener; recycling clears the holder's layout listener.
 */
package com.belrirel.coloring.activities.library.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.data.db.entities.ImgEntity;

import app.common.util.AppUtils;
import app.coloring.core.config.AppConfigHolder;
import app.library.image.ImageHolder;

import java.util.ArrayList;
import java.util.List;

public class LibraryGalleryAdapter extends RecyclerView.Adapter<LibraryGalleryHolder> {
    public final int itemWidth;
    public final List<ImageHolder> mDataBean;
    public final Rect screenRect;

    public LibraryGalleryAdapter(Context context) {
        if (AppUtils.isLargeScreen(context)) {
            int sW = context.getResources().getDisplayMetrics().widthPixels;
            // On large screens a cell is half the screen width: 1600 px wide gives 800.
            itemWidth = sW / 2;
        } else {
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.mansion_scene_skeleton_width);
        }
        mDataBean = new ArrayList<>();
        screenRect = new Rect();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The rectangle is captured once, from the display size at construction.
        screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Returns the adapter's own list, so callers that change it must send the notify calls
     * themselves.
     */
    public List<ImageHolder> getDataBean() {
        return mDataBean;
    }

    @Override
    public int getItemCount() {
        return mDataBean.size();
    }


    public void onClickEvent(int position, ImageHolder data, LibraryGalleryHolder holder, View view) {
        // Passes on to the four-argument overload with the entity, the image view and whatever
        // file the holder has loaded.
        onClickEvent(position, data.entity, holder.mImageView, holder.getLoadedFile());
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryGalleryHolder holder, int position) {
        ImageHolder data = mDataBean.get(position);
        holder.mDataBean = data;
        // A new listener is set on each bind and replaces the old one; it keeps the position and
        // data from this bind.
        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEvent(position, data, holder, view);
            }
        });
        Log.i("LibraryGalleryAdapter", "bind " + holder.getDataBean().entity.id);
    }

    @Override
    public LibraryGalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LibraryGalleryHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.layout_scene_item_image, parent, false),
                itemWidth,
                screenRect
        );
    }

    @Override
    public void onViewRecycled(@NonNull LibraryGalleryHolder holder) {
        super.onViewRecycled(holder);
        // Drops the holder's layout listener as the holder goes back to the pool.
        holder.clearLayoutListener();
    }

    public void onClickEvent(int position, ImgEntity data, ImageView view, Object loadedFile) {
        AppConfigHolder configHolder = AppConfigHolder.getInstance();
        String id = data.id;
    }
}
