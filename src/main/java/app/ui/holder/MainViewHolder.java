/*
 * Holds the main screen's coordinator layout, bottom bar and pager, with a static instance field
 * that nothing here assigns.
 */
package app.ui.holder;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.belrirel.coloring.common.widget.CommonBottomBarView;
import com.belrirel.coloring.common.widget.ScrollableViewPager;

public class MainViewHolder {

    public static MainViewHolder instance;

    public CoordinatorLayout coordinator;
    public CommonBottomBarView bottomBar;
    public ScrollableViewPager pager;
}
