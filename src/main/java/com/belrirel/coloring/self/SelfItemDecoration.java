/*
 * Adds spacing around list items. Position 0 gets no extra offsets. Every later item gets narrow
 * top and bottom gaps, and a wide side margin that switches between left and right on each item.
 * The constructor converts both spacing values from dp to pixels once.
 */
package com.belrirel.coloring.self;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SelfItemDecoration extends RecyclerView.ItemDecoration {
    public int spacingWide;
    public int spacingNarrow;

    public SelfItemDecoration(Context ctx) {
        spacingWide = dpToPx(ctx, 18);
        spacingNarrow = dpToPx(ctx, 4);
    }

    private int dpToPx(Context ctx, int dp) {
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // The density ratio uses integer division and is worked out before the multiply. At 480
        // dpi the ratio is 480 / 160 = 3, so 18 dp gives 54 px and 4 dp gives 12 px.
        return dp * (displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildPosition(view);
        // Position 0 keeps the offsets from super, and so does NO_POSITION (-1) for a view that is
        // not bound.
        if (position < 1) {
            return;
        }
        int range = spacingWide;
        int narrow = spacingNarrow;
        // Counting starts from position 1. Positions 1, 3 and 5 put the wide gap on the left,
        // while positions 2, 4 and 6 put it on the right.
        boolean even = ((position - 1) & 1) == 0;
        if (even) {
            outRect.left = range;
            outRect.right = narrow;
        } else {
            outRect.left = narrow;
            outRect.right = range;
        }
        // Every item from position 1 onward gets the same narrow gap above and below.
        outRect.top = outRect.bottom = spacingNarrow;
    }
}
