/*
 * Holds the month header row; DailyAdapter sets titleText from the header item's title on each
 * bind.
 */
package com.belrirel.coloring.activities.daily.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrirel.coloring.R;

public class DailyMonthHolder extends DailyViewHolder {
    public TextView titleText;

    public DailyMonthHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title_time);
    }
}
