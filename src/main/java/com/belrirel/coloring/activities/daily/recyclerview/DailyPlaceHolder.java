/*
 * Holds divider rows, which show a fixed placeholder layout and bind nothing.
 */
package com.belrirel.coloring.activities.daily.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;

public class DailyPlaceHolder extends DailyViewHolder {
    public DailyPlaceHolder(@NonNull View itemView) {
        super(itemView);
    }
}
