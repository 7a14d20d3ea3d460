/*
 * Holds references to one grid cell's image, progress bar and square card. They are looked up once
 * when the holder is created, so binding code can reuse them.
 */
package com.belrirel.coloring.activities.featured;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.common.widget.SquareCardView;

public class FeaturedViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public ProgressBar progressBar;
    public SquareCardView squareCardView;

    public FeaturedViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.item_image);
        progressBar = itemView.findViewById(R.id.progressBar);
        // The spinner starts visible on every new holder, before any image is bound.
        progressBar.setVisibility(View.VISIBLE);
        squareCardView = itemView.findViewById(R.id.item_container);
    }

    @Deprecated
    public void recycle() {
    }

    public void reset() {
    }
}
