/*
 * RecyclerView row holder that looks up its image, progress bar, square card and lock icon once in
 * the constructor, so binding code reuses them through the public fields. The bound ImgEntity is
 * stored separately through setImgEntity and stays null until that is called. initLockImageView
 * decides per work id whether the lock icon is shown, asking WorkDao whether that id is removed.
 */
package com.belrirel.coloring.activities.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.common.widget.SquareCardView;
import com.belrirel.coloring.data.db.entities.ImgEntity;

import e.j.a.k.data.db.WorkDao;

public class ThemeViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ProgressBar progressBar;
    public SquareCardView squareCardView;
    public ImgEntity imgEntity;
    public ImageView mLockView;

    public ThemeViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById returns null when the inflated layout lacks an id, so each field is only
        // usable if the row layout defines all four ids.
        imageView = itemView.findViewById(R.id.item_img_img);
        progressBar = itemView.findViewById(R.id.progressBar);
        squareCardView = itemView.findViewById(R.id.item_img_card_view);
        mLockView = itemView.findViewById(R.id.iv_lock);
    }

    public ImgEntity getImgEntity() {
        return imgEntity;
    }

    public void setImgEntity(ImgEntity imgEntity) {
        this.imgEntity = imgEntity;
    }

    public void initLockImageView(String workId) {
        // A work id that is not reported as removed gets the watch-video icon; a removed one gets
        // no icon.
        if (!WorkDao.getInstance().isRemoved(workId)) {
            mLockView.setVisibility(View.VISIBLE);
            mLockView.setImageResource(R.drawable.ic_watch_video);
        } else {
            // GONE, unlike INVISIBLE, also frees the icon's layout space; the visible branch sets
            // the drawable again on every call, so clearing it here loses nothing.
            mLockView.setImageBitmap(null);
            mLockView.setVisibility(View.GONE);
        }
    }
}
