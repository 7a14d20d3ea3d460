/*
 * An adapter for a list of exactly one card. It keeps one Achieve and one click handler in public
 * fields, inflates item_achieve2 into an AchieveCardHolder and binds it through holder.init. To
 * change the data, call setAchieveData and then rebind; nothing in this class notifies the list.
 */
package com.belrirel.coloring.activities.achieve;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;

import app.achieve.Achieve;
import app.ui.achieve.AchieveItem;

/**
 * Nested adapter that always has exactly one item, the achievement set through setAchieveData.
 */
public class AchieveCardAdapter extends RecyclerView.Adapter<AchieveCardHolder> {
    /**
     * Read at bind time and again at click time, so a later setAchieveData changes what a tap
     * reports even without a rebind.
     */
    public Achieve achieveData;

    public AchieveItem clickHandler;
    public void setClickHandler(AchieveItem handler) {
        this.clickHandler = handler;
    }

    public void setAchieveData(Achieve achieveData) {
        this.achieveData = achieveData;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Stays at one whether or not data has been set.
        return 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull AchieveCardHolder holder, int position) {
        // setAchieveData must run before binding, since init dereferences the data.
        holder.init(this.achieveData, position);
        // The listener is set again on every bind. It reads achieveData at click time, and
        // position is always 0. A null handler makes taps do nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickHandler != null) {
                    clickHandler.onAchieveItemOnClick(position, 0, achieveData);
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public AchieveCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        return new AchieveCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achieve2, parent, false));
    }
}
