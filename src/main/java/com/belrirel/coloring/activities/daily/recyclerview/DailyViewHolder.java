/*
 * Base holder for the daily list, with empty recycle and unregister hooks that DailyImaHolder
 * overrides; DailyAdapter calls recycle when a row is recycled.
 */
package com.belrirel.coloring.activities.daily.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DailyViewHolder extends RecyclerView.ViewHolder {
    public DailyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void recycle() {
    }

    @Deprecated
    public void unregister() {
    }
}
