package app.ui.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds header, footer and body frames, the list and the empty view.
 */
public class ListViewHolder {

    public static ListViewHolder instance;

    public FrameLayout headerFrame;
    public FrameLayout footerFrame;
    public FrameLayout bodyFrame;
    public RecyclerView list;
    public View emptyView;
    public View root;
}
