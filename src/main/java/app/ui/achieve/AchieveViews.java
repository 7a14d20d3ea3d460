/*
 * Groups references to an empty view, content and footer layouts, and a RecyclerView, with a
 * static field for a shared instance.
 */
package app.ui.achieve;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class AchieveViews {

    public View emptyView;
    public LinearLayout contentLayout;
    public LinearLayout footerLayout;
    public RecyclerView recyclerView;

    public static AchieveViews instance;


}
