package app.ui.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the root, overlay and progress frames, the list and the empty view.
 */
public class ListViewHolder {

    public static ListViewHolder instance;

    public FrameLayout rootFrame;
    public FrameLayout overlayFrame;
    public FrameLayout progressFrame;
    public RecyclerView list;
    public View emptyView;
    public View root;
}
