/*
 * Holds the views of the fragment_daily_new layout: a load-more list, a status view and a
 * swipe-refresh container, exposed as final fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and bind wraps a view already inflated from
 * it. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.belrirel.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrirel.coloring.R;
import com.belrirel.coloring.explore.LoadMoreRecyclerView;
import com.belrirel.coloring.explore.LoadStatusView;

public abstract class FragmentDailyNewBinding extends ViewDataBinding {
  @NonNull
  public final LoadMoreRecyclerView recycleView;

  @NonNull
  public final LoadStatusView statusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The three view references are fixed at construction, and _localFieldCount tells the base class
   * how many observable fields it tracks.
   */
  public FragmentDailyNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadMoreRecyclerView recycleView, LoadStatusView statusView,
      SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycleView = recycleView;
    this.statusView = statusView;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * root supplies layout parameters, and the inflated view is added to root only when attachToRoot
   * is true.
   */
  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDailyNewBinding>inflateInternal(inflater, R.layout.fragment_daily_new, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * container itself.
   */
  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDailyNewBinding>inflateInternal(inflater, R.layout.fragment_daily_new, null, false, component);
  }

  /**
   * The view should be the root inflated from fragment_daily_new, since the lookup uses that
   * layout id.
   */
  public static FragmentDailyNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDailyNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDailyNewBinding)bind(component, view, R.layout.fragment_daily_new);
  }
}
