/*
 * Sets the spacing around each item of a RecyclerView. Every item gets horizontalSpacing on its
 * left and right and verticalSpacing below it. When applyTopOffset is set, items whose layout
 * position is below topRowCount also get verticalSpacing above them. The fields are public and are
 * read on every offset pass, so a change takes effect at the next layout.
 */
package com.belrirel.coloring.activities.achieve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.App;

public class AchieveItemDecoration extends RecyclerView.ItemDecoration {
    public boolean applyTopOffset;
    /**
     * Positions 0 to topRowCount - 1 count as the top row; with 3, positions 0, 1 and 2 get the
     * top offset.
     */
    public int topRowCount;
    public int verticalSpacing, horizontalSpacing;

    public AchieveItemDecoration(Context context, int topRowCount, boolean applyTopOffset, int verticalSpacing, int horizontalSpacing) {
        this.applyTopOffset = applyTopOffset;
        this.topRowCount = topRowCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The laid-out position, which a view being removed or changed with animation still has.
        int curPosition = parent.getChildLayoutPosition(view);
        boolean isRtl = App.instance.isRtl;

        if (applyTopOffset && curPosition < topRowCount) { //item in the top row
            outRect.top = verticalSpacing;
        } else {
            outRect.top = 0;
        }
        // Both sides take horizontalSpacing, so two neighbouring items end up 2 ×
        // horizontalSpacing apart.
        outRect.right = outRect.left = horizontalSpacing;
        outRect.bottom = verticalSpacing;

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
