/*
 * Hosts a horizontal strip of color items: a RecyclerView using ColorSelectionAdapter, laid out
 * left to right with a drawable divider between items. Every constructor calls initViews, so the
 * adapter and RecyclerView exist as soon as the view does. The setters and getters forward data,
 * selection state and listeners to that adapter. setEnableTouch can block touches for the whole
 * strip.
 */
package com.belrirel.coloring.color.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;

import app.color.panel.ColorItemData;
import app.color.panel.ColorPanelMarker;

import java.util.List;

public class ColorSelectionView extends FrameLayout {

    public RecyclerView recyclerView;

    public ColorSelectionAdapter adapter;
    /**
     * Checked on every dispatched event; false blocks both scrolling and item clicks.
     */
    public boolean touchEnabled = true;

    public ColorSelectionView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ColorSelectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ColorSelectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public int getItemIndex(int colorId) {
        return adapter.findNextVisibleIndex(colorId);
    }

    public final void initViews() {
        Context context = getContext();
        recyclerView = new RecyclerView(context);
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.dp_10);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.dp_4);


        // The height is one item plus vertical padding above and below; for example, a 48 px item
        // with 8 px padding gives 64 px.
        int touchAreaHeight = getResources().getDimensionPixelSize(R.dimen.panel_size);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        touchAreaHeight + verticalPadding * 2);
        this.setLayoutParams(layoutParams);
        recyclerView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // With clipping off, items scroll through the padding instead of being cut at its inner
        // edge.
        recyclerView.setClipToPadding(false);
        this.adapter = new ColorSelectionAdapter(context);
        recyclerView.setAdapter(adapter);
        // For HORIZONTAL orientation, DividerItemDecoration uses the drawable's intrinsic width as
        // the gap between items.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.ic_launcher_background));
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on ACTION_DOWN means this view and its children receive none of the rest
        // of that gesture.
        if (!touchEnabled) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public ColorSelectionAdapter getAdapter() {
        return adapter;
    }

    public List<ColorItemData> getData() {
        return adapter.getDataList();
    }

    public int getFirstDisplayItemPosition() {
        return adapter.getFistDisplayItemPosition();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    /**
     * Replaces the adapter's data and redraws every row; hideOnFinish is passed to the adapter
     * unchanged.
     */
    public void setData(List<ColorItemData> sheetColorSelectionList, boolean hideOnFinish) {
        adapter.setData(sheetColorSelectionList, hideOnFinish);
        adapter.notifyDataSetChanged();
    }

    public void setEnableTouch(boolean enableTouch) {
        this.touchEnabled = enableTouch;
    }

    public void setItemRemoveListener(ColorSelectionAdapter.ItemRemoveListener itemRemoveListener) {
        adapter.setItemRemoveListener(itemRemoveListener);
    }

    /**
     * Entries whose colorValue equals selectedId are marked selected and all others are cleared;
     * no rows are redrawn, so call refreshAdapter afterwards.
     */
    public void setItemSelected(int selectedId) {
        List<ColorItemData> dataList = adapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            ColorItemData data = dataList.get(i);
            if (data.colorValue == selectedId) {
                data.selected = true;
            } else {
                data.selected = false;
            }
        }
    }

    public void setOnColorClickListener(ColorPanelMarker colorPanelMarker) {
        adapter.setOnColorClickListener(colorPanelMarker);
    }
}
