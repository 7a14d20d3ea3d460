/*
 * Abstract ViewDataBinding with no bound views of its own; its constructor only forwards its
 * arguments to ViewDataBinding.
 */
package com.belrirel.coloring.explore;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PlainViewDataBinding extends ViewDataBinding {
  public PlainViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
