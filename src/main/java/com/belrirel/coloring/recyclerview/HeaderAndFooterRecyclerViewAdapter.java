/*
 * Presents the headers, then every row of the wrapped adapter, then the footers, as one list.
 * getItemViewType gives each header and footer its own type counted up from a sentinel base, and
 * onCreateViewHolder maps such a type back to the stored view. Binds and lifecycle callbacks for
 * inner rows are forwarded with the header count subtracted. An observer on the inner adapter
 * relays its change events with the header count added, so outer positions stay correct.
 */
package com.belrirel.coloring.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header views above its rows and footer views below them. The wrapped
 * adapter's own holders and view types are kept, and its change notifications are moved down by
 * the number of headers.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Far from the small view types that the wrapped adapters use.
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Footer types start 1000 above the header base, so more than 1000 headers would make the two
     * ranges overlap.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // The observer stays on the inner adapter for the wrapper's lifetime, and nothing in this
        // class unregisters it.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with 2 headers, an inner change at 0 for 3 items becomes outer
                // positions 2 to 4.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The new header is the last one, so its outer position is headers.size() - 1, and the
        // inner rows and footers below shift down by one.
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View view) {
        footers.add(view);
        // Notified after the add, so getItemCount already includes the new footer and the count
        // minus one is its position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView(View view) {
        int index = footers.indexOf(view);
        if (index >= 0) {
            footers.remove(index);
            // Outer position is the headers, then the inner rows, then the footer index. For
            // example, 1 header, 5 rows and index 0 give position 6.
            notifyItemRemoved(headers.size() + inner.getItemCount() + index);
        }
    }

    /** The first footer, or null when there is none. */
    public View getFooterView() {
        return footers.isEmpty() ? null : footers.get(0);
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = inner.getItemCount();
        if (position < headers.size()) {
            // Each header gets its own type, so each one gets a holder built from its own view.
            // Header 1 gets Integer.MIN_VALUE + 1.
            return TYPE_HEADER + position;
        }
        if (position >= headers.size() + innerCount) {
            // With 1 header and 4 inner rows, position 5 is footer 0 and gets exactly TYPE_FOOTER.
            return TYPE_FOOTER + position - headers.size() - innerCount;
        }
        // Inner rows keep the inner adapter's type unchanged, so that type must not fall inside
        // the header or footer ranges.
        return inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // The stored header view itself becomes the holder's item view, and no copy is made.
            return new FixedViewHolder(detach(headers.get(viewType - TYPE_HEADER)));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            return new FixedViewHolder(detach(footers.get(viewType - TYPE_FOOTER)));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        // A view can have only one parent, and adding one that still has a parent throws, so the
        // view is first taken out of any previous parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders show fixed views and need no binding. Inner holders get their
        // position shifted back by the header count.
        if (!(holder instanceof FixedViewHolder)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!(holder instanceof FixedViewHolder)) {
            inner.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Lifecycle callbacks for fixed views are dropped, so the inner adapter only ever sees its
        // own holders.
        if (!(holder instanceof FixedViewHolder)) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Marker type, so instanceof checks tell fixed header and footer holders apart from the inner
     * adapter's holders.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(view);
        }
    }
}
