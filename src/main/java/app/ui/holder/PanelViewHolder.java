/*
 * Holds left and right panel groups and a list, with a static instance field.
 */
package app.ui.holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class PanelViewHolder {

    public static PanelViewHolder instance;

    public ViewGroup leftPanel;
    public ViewGroup rightPanel;
    public RecyclerView list;

}
