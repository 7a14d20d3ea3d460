/*
 * Load-more row item that inflates the item_load_more layout and can stretch its root to the full
 * height of the parent.
 */
package e.j.a.adapter;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.belrirel.coloring.R;
import com.belrirel.coloring.explore.PlainViewDataBinding;

public class FullWidthItem extends AbstractBindingItem{
    public boolean loading = false;
    public boolean isWrapHeight = true;

    @Override
    public void bind(ViewDataBinding binding, int position) {
        // With isWrapHeight true, the default, the layout params from the XML stay as they are.
        // The root must come from a PlainViewDataBinding, or the cast throws.
        if (!isWrapHeight) {
            ViewGroup.LayoutParams lp = ((PlainViewDataBinding) binding).getRoot().getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public int getViewType() {
        return R.layout.item_load_more;
    }
}
