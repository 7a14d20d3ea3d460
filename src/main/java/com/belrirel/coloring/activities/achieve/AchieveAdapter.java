/*
 * Backs the achievement list. Each row is an AchieveHolder inflated from item_achieve and bound
 * with its item, its position and this adapter as the result listener. Card clicks therefore land
 * in onAchieveResult, which is empty here and overridden by AchieveActivity.
 */
package com.belrirel.coloring.activities.achieve;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;

import app.achieve.Achieve;
import app.ui.achieve.AchieveResultListener;

import java.util.ArrayList;
import java.util.List;

public class AchieveAdapter extends RecyclerView.Adapter<AchieveHolder> implements AchieveResultListener {
    /**
     * Callers add to this list directly and must notify the adapter themselves.
     */
    public final List<Achieve> dataList = new ArrayList<>();

    @Override // app.ui.achieve.AchieveResultListener
    public void onAchieveResult(int holderId, int index, Achieve achieve) {
    }

    public List<Achieve> getDataList() {
        return this.dataList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull AchieveHolder holder, int position) {
        holder.init(this.dataList.get(position), position, this);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public AchieveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AchieveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achieve, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        return position;
    }
}
