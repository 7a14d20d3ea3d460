/*
 * Binds one achievement row: a horizontal RecyclerView of stage cards and, for period (type 2)
 * achievements, a row of stars. Each bind builds a fresh AchieveCardAdapter whose clicks go to the
 * outer listener along with this row's position. The stars read the "<id>_get_stage" preference
 * that the activity bumps on a claim. After a claim the activity notifies the row, so init runs
 * again, the card adapter is rebuilt and the stars are redrawn.
 */
package com.belrirel.coloring.activities.achieve;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;

import app.achieve.Achieve;
import app.achieve.PeriodAchieveTask;
import app.ui.achieve.AchieveItem;
import app.ui.achieve.AchieveResultListener;
import app.ui.achieve.AchieveViews;
import app.prefs.PrefsHelper;

public class AchieveHolder extends RecyclerView.ViewHolder {
    public AchieveCardAdapter stageAdapter;
    public LayoutInflater inflater;

    public AchieveViews mDataBinding;
    public LinearLayoutManager stageLayoutManager;

    /**
     * Adds one star per period, and star i is enabled when i <= the stored stage. For example,
     * stage -1 leaves all stars off, and stage 1 with three periods enables the first two.
     */
    private void bindStages(Achieve achieve) {
        if (achieve instanceof PeriodAchieveTask) {
            PeriodAchieveTask task = (PeriodAchieveTask) achieve;
            int size = task.getPeriodCount();
            int stage = PrefsHelper.getInt(task.id + "_get_stage", -1);
            // The layout is cleared first because a holder's views are reused across binds.
            mDataBinding.contentLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                TextView openStar = (TextView) inflater.inflate(R.layout.view_achieve_star, mDataBinding.contentLayout, false);
                openStar.setEnabled(i <= stage);
                mDataBinding.contentLayout.addView(openStar);
            }
        }
    }

    public AchieveHolder(@NonNull View itemView) {
        super(itemView);
        this.inflater = LayoutInflater.from(itemView.getContext());

        // Each row keeps its own views, so rebinding one row leaves the others alone.
        AchieveViews binding = new AchieveViews();
        binding.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        binding.emptyView = itemView.findViewById(R.id.emptyView);
        binding.footerLayout = (LinearLayout) itemView.findViewById(R.id.footerLayout);
        binding.contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
        this.mDataBinding = binding;
    }

    public void init(final Achieve achieve, final int index, final AchieveResultListener resultListener) {
        setupStageList(achieve, index, resultListener);
        // emptyView shows only for period tasks. Other types hide and clear the star layout so no
        // stars are left over from an earlier bind.
        boolean isPeriod = achieve.getType() == 2;
        mDataBinding.emptyView.setVisibility(isPeriod ? View.VISIBLE : View.GONE);
        if (isPeriod) {
            bindStages(achieve);
        } else {
            mDataBinding.contentLayout.setVisibility(View.GONE);
            mDataBinding.contentLayout.removeAllViews();
        }
    }

    /**
     * No-op before setupStageList has run. AchieveCardAdapter has no payload-aware bind, so the
     * payload still triggers a full rebind.
     */
    public void refresh(int index) {
        if (stageAdapter != null) {
            stageAdapter.notifyItemChanged(index, "xxx");
        }
    }

    /**
     * A new card adapter is made on every call. The outer listener gets the row index captured
     * here, followed by the card's own data index.
     */
    public void setupStageList(Achieve data, int index, AchieveResultListener listener) {
        stageAdapter = new AchieveCardAdapter();
        stageAdapter.setClickHandler(new AchieveItem() {
            @Override // app.ui.achieve.AchieveItem
            public void onAchieveItemOnClick(int getDataIndex, int position, Achieve achieveData) {
                if (listener != null) {
                    listener.onAchieveResult(index, getDataIndex, achieveData);
                }
            }
        });
        stageAdapter.setAchieveData(data);
        stageLayoutManager = new LinearLayoutManager(inflater.getContext());
        stageLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDataBinding.recyclerView.setLayoutManager(stageLayoutManager);
        mDataBinding.recyclerView.setAdapter(stageAdapter);

        mDataBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle, so the check runs once scrolling stops.
                if (newState == 0) {
                    int firstCompletelyVisible = AchieveHolder.this.stageLayoutManager.findFirstVisibleItemPosition();
                    int lastCompletelyVisible = AchieveHolder.this.stageLayoutManager.findLastVisibleItemPosition();
                    // Snap to the item that shows more than half of itself
                    if (firstCompletelyVisible != lastCompletelyVisible) {
                        View view = AchieveHolder.this.stageLayoutManager.getChildAt(0);
                        // If the first child's right edge lies within half its width of the left
                        // edge, less than half of it is showing and the last visible item is
                        // chosen. For example, left -300 and right 100 give a width of 400; 100 <=
                        // 200, so it snaps to the last visible item.
                        if (view.getRight() <= (view.getRight() - view.getLeft()) / 2) {
                            firstCompletelyVisible = lastCompletelyVisible;
                        }
                    }
                    // The position is -1 when no item is visible, and then no scroll happens.
                    if (firstCompletelyVisible != -1) {
                        AchieveHolder.this.stageLayoutManager.scrollToPosition(firstCompletelyVisible);
                    }
                }
            }

            @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
