/*
 * Spaces a two-column picture grid, with an optional header at adapter position 0. The header gets
 * only a bottom gap of 1.5 × mDecoration. The other items get half a gap on their inner side and
 * half gaps above and below, so for mDecoration 16 the header bottom is 24 and each inner edge is
 * 8.
 */
package com.belrirel.coloring.activities.library.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.App;
import com.belrirel.coloring.R;

public class LibraryGalleryItemDecoration extends RecyclerView.ItemDecoration{
    public final boolean hasHeader;
    public int mDecoration;

    public LibraryGalleryItemDecoration(boolean hasHeader) {
        super();
        this.hasHeader = hasHeader;
        mDecoration = App.instance.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.keyline_decor_4);
    }

    public LibraryGalleryItemDecoration() {
        this(false);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader) {
            if (position == 0) {
                outRect.bottom = (int) (mDecoration*1.5);
                return;
            } else {
                // Shifts indexes so the first picture after the header counts as position 0 and
                // column parity stays right.
                position--;
            }
        }
        boolean rtl= App.instance.isRtl;
        // Odd positions are the second column. Only the inner side gets half the gap, flipped for
        // RTL, so columns are split by a single mDecoration.
        if (position % 2 == 1) {
            outRect.right = rtl? mDecoration / 2:0;
            outRect.left = rtl? 0: mDecoration / 2;
        } else {
            outRect.right = rtl? 0: mDecoration / 2;
            outRect.left = rtl? mDecoration / 2:0;
        }
        // Positions 0 and 1 form the first row, which gets no top gap.
        if (position > 1) {
            outRect.top = mDecoration / 2;
            outRect.bottom = mDecoration / 2;
        } else {
            outRect.top = 0;
            outRect.bottom = mDecoration / 2;
        }
    }
}
