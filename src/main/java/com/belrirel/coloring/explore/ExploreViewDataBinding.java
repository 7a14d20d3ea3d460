/*
 * Abstract data-binding class for the explore screen layout, holding the load-more list, the
 * status view and the pull-to-refresh container as final fields set once in the constructor. Both
 * static inflate methods inflate R.layout.fragment_explore through DataBindingUtil and return the
 * binding typed as this class.
 */
package com.belrirel.coloring.explore;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.belrirel.coloring.R;

public abstract class ExploreViewDataBinding extends ViewDataBinding {
  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final LoadStatusView statusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public ExploreViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      LoadMoreRecyclerView recyclerView, LoadStatusView statusView, SwipeRefreshLayout swipeRefresh) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static ExploreViewDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ExploreViewDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The null parent and false attach flag leave the root view detached, so the caller must add
    // it to a container itself.
    return DataBindingUtil.<ExploreViewDataBinding>inflate(inflater, R.layout.fragment_explore, null, false, bindingComponent);
  }
}
