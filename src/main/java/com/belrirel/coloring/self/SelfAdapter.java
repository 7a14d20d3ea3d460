/*
 * Feeds the works grid. getItemViewType splits position 0, the SelfHeadHolder header, from work
 * cells held by SelfViewHolder, and every work lookup subtracts one from the adapter position.
 * Next to items it keeps selectedIndex, the index of the first state-2 work, which removeItem and
 * updateItem use to decide where works go. Attach and detach callbacks keep boundHolders current,
 * so resumeHolders and pauseHolders start and stop gifs only on cells on screen. setHeadCount
 * writes both the stored headData and the live header holder, and clicks reach the overridable
 * onImageClick.
 */
package com.belrirel.coloring.self;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;
import com.belrirel.coloring.data.db.entities.MyWorkEntity;

import app.data.model.MyWorkHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Adapter for the works grid. Adapter position 0 is always the header, and items[i] is shown at
 * adapter position i + 1.
 */
public class SelfAdapter extends RecyclerView.Adapter<SelfBaseHolder> {
    /**
     * Public and mutable, so any code that changes it directly must also keep selectedIndex right
     * and notify the adapter.
     */
    public List<MyWorkHolder> items = new ArrayList<>();
    /**
     * Index into items, not an adapter position. It is -1 when no work is selected.
     */
    public int selectedIndex = -1;
    /**
     * Holds only work holders that are currently attached. The weak keys mean a holder dropped
     * without a detach callback is not kept alive by this set.
     */
    public Set<SelfViewHolder> boundHolders = Collections.newSetFromMap(new WeakHashMap<SelfViewHolder, Boolean>());

    /**
     * Stays null until setHeadCount or bindHead creates it, so the header can be bound with null
     * data.
     */
    public HeadData headData;
    /**
     * The header holder most recently created. It is null until the header is first laid out.
     */
    public SelfHeadHolder selfHeadHolder;

    /**
     * Passed to the header holder on every header bind.
     */
    public Fragment fragment;

    public static class HeadData {
        public int count;
    }

    public SelfAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The base onImageClick does nothing. Subclasses override it to handle the click.
     */
    private void onItemClick(int position, MyWorkHolder item, SelfViewHolder holder, View view) {
        // holder.getTag() is read when the click happens, not when the cell was bound.
        onImageClick(position, item, holder.imageView, holder.getTag());
    }

    public void onImageClick(int position, MyWorkHolder item, ImageView imageView, Object tag) {

    }

    // Position 0 is the header.
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 is a work cell. The grid span lookup also relies on
        // these two values.
        return position >= 1 ? 2 : 1;
    }

    // Points selectedIndex at the first work whose state is 2, or -1 when there is none.
    private void updateSelectedIndex() {
        final int n = items.size();
        // Linear scan that stops at the first match. For example, states [1, 2, 2] give index 1.
        for (int i = 0; i < n; ++i) {
            MyWorkHolder item = items.get(i);
            if (item.work.state == 2) {
                selectedIndex = i;
                return;
            }
        }
        selectedIndex = -1;
    }

    public boolean isEmpty() {
        // Ignores the header, so this is true with no works even though getItemCount is 1.
        return items.isEmpty();
    }

    public void clearItems() {
        items.clear();
        // Resets the selection together with the list. The caller must still notify.
        selectedIndex = -1;
    }

    /**
     * Only attached holders are resumed, so off-screen cells stay paused.
     */
    public void resumeHolders() {
        for (SelfViewHolder holder : boundHolders) {
            holder.startGif();
        }
    }

    public void pauseHolders() {
        // Mirror of resumeHolders over the same set of attached cells.
        for (SelfViewHolder holder : boundHolders) {
            holder.stopGif();
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so the count is 1 even when items is empty.
        return items.size() + 1;
    }

    /**
     * Returns the adapter position, which is index + 1, or -1 when no work matches. A null workKey
     * on any item visited before a match throws.
     */
    public int findPosition(String who) {
        int n = items.size();
        for (int i = 0; i < n; ++i) {
            MyWorkHolder item = items.get(i);
            if (item.workKey.equals(who)) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * who must be non-null. Only the first matching work is removed.
     */
    public boolean removeItem(String who) {
        // Counts list indexes in step with the iterator, so the index of the removed work is
        // known.
        int position = 0;
        for (Iterator<MyWorkHolder> iter = items.iterator(); iter.hasNext(); ++position) {
            MyWorkHolder item = iter.next();
            if (who.equals(item.workKey)) {
                iter.remove();
                // Shifted by one for the header.
                notifyItemRemoved(position + 1);
                // The selection is recomputed because the removal may shift the selected work or
                // drop it.
                updateSelectedIndex();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull SelfBaseHolder holder, int position) {
        // Decided by position alone, so the header binds with headData even while it is still
        // null.
        if (getItemViewType(position) == 1) {
            ((SelfHeadHolder)holder).bindHeadData(fragment, headData);
            return;
        }

        // Example: adapter position 3 reads items[2].
        int i = position - 1;
        MyWorkHolder item = items.get(i);
        SelfViewHolder itemHolder = (SelfViewHolder) holder;
        // Passes the list index, not the adapter position.
        itemHolder.bind(item, i);
        // A fresh listener on every bind replaces the previous one, so a reused card reports its
        // current item. The position is the one captured at bind time.
        itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position, item, itemHolder, view);
            }
        });
    }

    @NonNull
    @Override
    public SelfBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from position 0, so only the header takes this branch.
        if (viewType == 1) {
            // The field lets setHeadCount update the live header directly. Marking it
            // non-recyclable keeps that reference on the header being shown.
            selfHeadHolder = new SelfHeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_self_header, parent, false));
            selfHeadHolder.setIsRecyclable(false);
            return selfHeadHolder;
        }
        // Work cells are ordinary recyclable holders and pass through onViewRecycled when they are
        // reused.
        return new SelfViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_self_item, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SelfBaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof SelfViewHolder) {
            // The header is never tracked, only work cells.
            boundHolders.add((SelfViewHolder) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SelfBaseHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof SelfViewHolder) {
            // Removing detached cells keeps gif control limited to the cells on screen.
            boundHolders.remove(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull SelfBaseHolder holder) {
        super.onViewRecycled(holder);
        // Recycling releases any gif load or drawable the cell holds.
        if (holder instanceof SelfViewHolder) {
            ((SelfViewHolder) holder).recycle();
        }
    }

    /**
     * Copies the entries into the adapter's own list. selectedIndex is taken as given, and the
     * caller must notify.
     */
    public void setItems(List<MyWorkHolder> picBeans, int selectedIndex) {
        // The list is cleared first, so passing getItems() itself would empty it before the copy.
        items.clear();
        items.addAll(picBeans);
        this.selectedIndex = selectedIndex;
    }

    public List<MyWorkHolder> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    /**
     * The count is stored so a later header bind shows it, and it is pushed to the header right
     * away if that holder exists.
     */
    public void setHeadCount(int count) {
        // Created lazily, so a header bound before the first count sees null headData.
        if (headData == null) {
            headData = new HeadData();
        }
        headData.count = count;

        if (selfHeadHolder != null) {
            selfHeadHolder.setCount(count);
        }
    }

    public static class HeadInfo {
    }

    /**
     * Only makes sure headData exists. headInfo is not stored, so a header created later never
     * sees it.
     */
    public void bindHead(Fragment fragment, HeadInfo headInfo) {
        if (headData == null) {
            headData = new HeadData();
        }
        if (selfHeadHolder != null) {
            selfHeadHolder.bindHead(fragment, headInfo);
        }
    }

    /**
     * An existing work whose state becomes 2 moves to the end when there is no selection (size 5
     * gives index 4), otherwise to selectedIndex - 1. A new state other than 2 moves it to index
     * 0, and selectedIndex follows the selected work. Returns false, changing nothing, only when
     * the target index is negative, as when selectedIndex is 0.
     */
    public boolean updateItem(String id, MyWorkEntity work) {
        boolean found = false;
        int position = 0;
        // Finds the list index of the work with this id. position only matters when found is true.
        for (Iterator<MyWorkHolder> iter = items.iterator(); iter.hasNext(); ++position) {
            MyWorkHolder item = iter.next();
            if (id.equals(item.workKey)) {
                found = true;
                break;
            }
        }
        if (found) {
            MyWorkHolder item = items.get(position);
            // The default target is the front of the list, used for any state other than 2.
            int newIndex = 0;
            if (work.state == 2) {
                if (item.work.state == 2) {
                    // The work was already in state 2, so nothing moves and nothing is notified.
                    return true;
                }
                if (selectedIndex == -1) {
                    newIndex = items.size() - 1;
                    selectedIndex = newIndex;
                } else {
                    // Example: with selectedIndex 3 the work goes to index 2, and selectedIndex
                    // becomes 2, pointing at this work.
                    newIndex = selectedIndex - 1;
                    if (newIndex >= 0) {
                        selectedIndex -= 1;
                    }
                }
            } else if (selectedIndex != -1 && position >= selectedIndex) {
                // Moved to the front, it pushes the works before it one place on, the selected
                // one among them, or it was the selected one.
                selectedIndex = position == selectedIndex ? 0 : selectedIndex + 1;
            }
            // Already at its target index, so only that cell is redrawn, at adapter position
            // newIndex + 1.
            if (newIndex == position) {
                item.work = work;
                notifyItemChanged(newIndex + 1);
            } else if (newIndex >= 0) {
                item.work = work;
                // Removed before inserting, so newIndex counts positions in the list without this
                // work.
                items.remove(position);
                if (newIndex > position) {
                    items.add(newIndex, item);
                } else {
                    items.add(newIndex, item);
                }
                // Several positions shift, so everything after the header is redrawn.
                notifyItemRangeChanged(1, items.size());
            } else {
                return false;
            }
            return true;
        }

        // An unknown id is inserted at 0. If its state is 2 it goes at selectedIndex instead, or
        // at the end when there is no selection.
        int newIndex = 0;
        if (work.state == 2) {
            if (selectedIndex == -1) {
                // Appended at the end. With 5 works it goes to index 5, which is adapter position
                // 6.
                newIndex = items.size();
                selectedIndex = newIndex;
            } else {
                // Placed at the selected index, ahead of the current first state-2 work.
                newIndex = selectedIndex;
            }
        }
        MyWorkHolder item = new MyWorkHolder(id, work);
        items.add(newIndex, item);
        // The adapter position is newIndex + 1 because of the header. For example, an insert at 0
        // notifies position 1.
        notifyItemInserted(newIndex + 1);
        // Recomputed from the states after the insert.
        updateSelectedIndex();
        return true;
    }
}
