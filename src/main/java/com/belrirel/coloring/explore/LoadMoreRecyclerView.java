/*
 * RecyclerView that owns a LoadMoreAdapter and appends a FullWidthItem footer row while more data
 * can be loaded. When scrolling stops with the last row visible, loadMore calls the listener once,
 * guarded by the loading flag, and disables the view. replaceItems or insertItems later clear the
 * flag, re-enable the view, remove the footer and add the new rows, then re-add the footer if more
 * may follow. The footer's loading field tracks whether that footer row is meant to be in the
 * list.
 */
package com.belrirel.coloring.explore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import e.j.a.adapter.FullWidthItem;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreRecyclerView extends RecyclerView {

  public interface LoadMoreListener {
    void onLoadMore();
  }

  public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Only the idle state is checked, so loading triggers once per scroll rather than on every
    // frame; without a LinearLayoutManager the layoutManager field stays null and nothing loads.
    addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != SCROLL_STATE_IDLE) {
          return;
        }

        if (layoutManager != null) {
          int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
          // With 10 rows, this passes once row 9 or a later one is the last visible.
          if (lastVisiblePosition >= adapter.getItemCount() - 1) {
            loadMore();
          }
        }
      }
    });
    setAdapter(adapter);
  }

  public final LoadMoreAdapter adapter = new LoadMoreAdapter();

  public LoadMoreListener loadMoreListener;
  public LinearLayoutManager layoutManager;
  public boolean loading = false;
  public FullWidthItem loadMoreFooter = new FullWidthItem();

  public void setItems(List<? extends LoadMoreAdapter.ItemCallback> newItems, boolean canLoadMore) {
    replaceItems(newItems, canLoadMore, false);
  }

  /**
   * Nothing happens unless the footer is showing and no load is running; loading stays true until
   * finishLoading runs, even when no listener is set.
   */
  public void loadMore() {
    if (!loadMoreFooter.loading) {
      return;
    }

    if (loading) {
      return;
    }

    loading = true;
    if (loadMoreListener != null) {
      setEnabled(false);
      loadMoreListener.onLoadMore();
    }
  }

  /**
   * Counts data rows only, subtracting the footer row while its loading flag is set.
   */
  public int getItemCount() {
    int result = adapter.getItemCount();
    if (loadMoreFooter.loading) {
      result--;
    }
    return result;
  }

  public ArrayList<LoadMoreAdapter.ItemCallback> getItems() {
    return adapter.getCallBackList();
  }

  public void setFooter(FullWidthItem loadMoreFooter) {
    this.loadMoreFooter = loadMoreFooter;
  }

  @Override
  public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
    super.setLayoutManager(layout);
    if (layout instanceof LinearLayoutManager) {
      layoutManager = (LinearLayoutManager) layout;

      // set custom size span look up to show loader properly
      if (layoutManager instanceof GridLayoutManager) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // The previous lookup is kept so every row except the footer keeps its span size.
        GridLayoutManager.SpanSizeLookup sizeLookup = gridLayoutManager.getSpanSizeLookup();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {
            if (loadMoreFooter.loading && position == adapter.indexOfCallBack(loadMoreFooter)) {
              return gridLayoutManager.getSpanCount();
            }
            return sizeLookup.getSpanSize(position);
          }
        });
      }
    }
  }

  public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  public void setLoadingMore(boolean more) {
    // Only a false argument has an effect: it turns the footer off and removes its row.
    if (more) {
      return;
    }

    loadMoreFooter.loading = more;
    int indexToRemove = adapter.removeCallBack(loadMoreFooter);
    if (indexToRemove >= 0) {
      adapter.notifyItemRemoved(indexToRemove);
    }
  }

  /**
   * With hadMore false every row is cleared first, so the call replaces the list; with true the
   * rows are kept and new ones appended. An empty newItems turns the footer off.
   */
  public void replaceItems(List<? extends LoadMoreAdapter.ItemCallback> newItems, boolean canLoadMore, boolean hadMore) {
    finishLoading(hadMore);

    if (newItems.isEmpty()) {
      canLoadMore = false;
    }
    loadMoreFooter.loading = canLoadMore;

    int foo = adapter.removeCallBack(loadMoreFooter);
    if (foo >= 0) {
      adapter.notifyItemRemoved(foo);
    }
    // Read after the footer is removed: 20 rows plus a footer gives position 20, and the range
    // covers the new items plus one for a re-added footer.
    int insertPosition = adapter.getItemCount();
    adapter.addCallBacks(newItems);

    int insertCount = newItems.size();

    if (canLoadMore) {
      adapter.addCallBack(loadMoreFooter);
      insertCount++;
    }
    adapter.notifyItemRangeInserted(insertPosition, insertCount);
  }

  public void insertItems(int index, List<? extends LoadMoreAdapter.ItemCallback> newItems, boolean canLoadMore) {
    // Existing rows are kept only when a load-more was in progress; otherwise the list is cleared
    // before inserting at index.
    finishLoading(loading);
    if (newItems.isEmpty()) {
      canLoadMore = false;
    }
    loadMoreFooter.loading = canLoadMore;

    int loaderColumnHeight = adapter.removeCallBack(loadMoreFooter);
    if (loaderColumnHeight >= 0) {
      adapter.notifyItemRemoved(loaderColumnHeight);
    }
    adapter.insertCallBacksAt(index, newItems);
    adapter.notifyItemRangeInserted(index, newItems.size());

    // The footer goes at the end, wherever the items went.
    if (canLoadMore) {
      adapter.addCallBack(loadMoreFooter);
      adapter.notifyItemInserted(adapter.getItemCount() - 1);
    }
  }

  private void finishLoading(boolean hadMore) {
    setEnabled(true);
    loading = false;
    if (!hadMore) {
      adapter.clearCallBacks();
      adapter.notifyDataSetChanged();
    }
  }

  public void clearItems() {
    adapter.clearCallBacks();
    adapter.notifyDataSetChanged();
  }
}
