/*
 * Supplies default behavior for LoadMoreAdapter item callbacks, so a concrete item only has to
 * bind its data and name its view type. Partial binding, unbinding and the attach and detach hooks
 * all do nothing.
 */
package e.j.a.adapter;

import androidx.databinding.ViewDataBinding;

import com.belrirel.coloring.explore.LoadMoreAdapter;

public abstract class AbstractBindingItem implements LoadMoreAdapter.ItemCallback {
    // The position doubles as the item id.
    @Override
    public long getStableId(int position) {
        return position;
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    @Override
    public void bindPartial(ViewDataBinding binding, int position, Object payload) {
    }

    @Override
    public void unbind(ViewDataBinding binding) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns the same instance instead of a copy, so a "clone" shares every field with the
        // original.
        return this;
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

}
