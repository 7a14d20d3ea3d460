/*
 * Calls onLoadMore when the last item is fully visible while the list moves toward its end. Both
 * the scroll and the idle callbacks check this, so one arrival can call onLoadMore more than once,
 * and subclasses need their own guard.
 */
package com.belrirel.coloring.activities.library.gallery;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {


    //用来标记是否正在向上滑动
    public boolean isSlidingUpward = false;

    /**
     * RecyclerView滑动状态发生变化的时候执行的回调方法，在此方法中回调onLoadMore抽象方法。
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The layout manager must be a LinearLayoutManager; GridLayoutManager extends it, so grids
        // work too.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //当前状态为停止滑动
        //屏幕停止滚动时为0；滚动时为1；惯性滚动时为2
        if(newState == RecyclerView.SCROLL_STATE_IDLE
                && manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1)
                && isSlidingUpward){
            // On idle, the direction flag still holds the value from the last onScrolled call.
            onLoadMore();
        }
    }

    /**
     * RecyclerView的滑动方法，用来更新加载更多接口中bool值。
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Each scroll step overwrites the direction, so a step back up cancels the pending load.
        super.onScrolled(recyclerView, dx, dy);
        //dy>0表示向下滑动
        isSlidingUpward = dy>0?true:false;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //判断是否已经滑动到最后一个位置
        int lastCompletelyVisibleItem = manager.findLastCompletelyVisibleItemPosition();

        // With 20 items, a last fully visible index of 19 equals 20 - 1 and loads. An empty list
        // gives -1 on both sides, so this holds as well.
        if(lastCompletelyVisibleItem== (manager.getItemCount() - 1) && isSlidingUpward){
            onLoadMore();
        }
    }

    /**
     * 抽象方法加载更多
     */
    public abstract void onLoadMore();
}
