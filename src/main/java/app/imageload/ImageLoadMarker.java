package app.imageload;

import android.view.View;

/**
 * Tap on a cell of the picture grid.
 */
public interface ImageLoadMarker {
    void onCellClick(View view, int position);
}
