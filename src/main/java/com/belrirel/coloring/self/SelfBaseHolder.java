/*
 * Base RecyclerView view holder that SelfHeadHolder extends; it only passes the item view to the
 * superclass.
 */
package com.belrirel.coloring.self;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SelfBaseHolder extends RecyclerView.ViewHolder {
    public SelfBaseHolder(@NonNull View itemView) {
        super(itemView);
    }
}
