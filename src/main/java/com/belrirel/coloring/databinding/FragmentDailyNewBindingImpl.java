/*
 * Implements the binding for fragment_daily_new by mapping view ids to slots in a bindings array
 * and handing those slots to the parent's typed fields. A dirty-flag word, guarded by synchronized
 * blocks, tracks whether a rebind is pending. The layout has no variables or observable fields, so
 * executeBindings only clears the flag and setVariable ignores its arguments.
 */
package com.belrirel.coloring.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrirel.coloring.R;

public class FragmentDailyNewBindingImpl extends FragmentDailyNewBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are statusView 1, swipeRefresh 2 and recycleView 3. Slot 0 is the root
        // FrameLayout, which is why mapBindings is asked for 4 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusView, 1);
        sViewsWithIds.put(R.id.swipeRefresh, 2);
        sViewsWithIds.put(R.id.recycleView, 3);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public FragmentDailyNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree from root and fills a 4-slot array using sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentDailyNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indexes cast here must match the slots put in sViewsWithIds, or the casts fail. The
        // local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (com.belrirel.coloring.explore.LoadMoreRecyclerView) bindings[3]
            , (com.belrirel.coloring.explore.LoadStatusView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Tags the root view and registers this binding on it, so the binding can later be found
        // from the view.
        this.mboundView0.setTag("layout/fragment_daily_new_0");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with a single bit; any nonzero value means a
                // rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read inside the lock so a concurrent invalidateAll or executeBindings is
            // not half seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no bound expressions, clearing the flag is the whole rebind; after this,
            // hasPendingBindings reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    //dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
