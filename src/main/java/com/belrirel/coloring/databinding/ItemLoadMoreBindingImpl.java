/*
 * Data binding for a layout with no variables. Every override reports nothing pending and accepts
 * no variable, so executing bindings does no work.
 */
package com.belrirel.coloring.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.belrirel.coloring.explore.PlainViewDataBinding;

/**
 * Binding of the load-more footer (item_load_more): a spinner with nothing bound to it.
 */
public class ItemLoadMoreBindingImpl extends PlainViewDataBinding {

    public ItemLoadMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout's own tag is cleared before setRootTag is applied to the root.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells the caller that this variable id is not one the binding knows,
        // which holds for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
