/*
 * RecyclerView adapter whose rows are an ordered list of ItemCallback objects, each supplying its
 * view type, binding variable, stable id and bind hooks. onCreateViewHolder inflates the view type
 * as a data-binding layout. On bind, the callback at the holder's adapter position fills the
 * binding, and then the holder exposes that callback as a binding variable. Attach, detach and
 * recycle events are forwarded to the callback at the holder's position when that position is in
 * range. The list mutators send no notifications, so callers must issue the matching notify calls.
 */
package com.belrirel.coloring.explore;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * getViewType must return a layout resource id, because onCreateViewHolder inflates it directly.
   */
  public interface ItemCallback {
    int getBindingVariable();

    int getViewType();

    void bind(ViewDataBinding binding, int position);

    void bindPartial(ViewDataBinding binding, int position, Object payload);

    void unbind(ViewDataBinding oldBinding);

    void onAttached();

    void onDetached();

    long getStableId(int position);
  }

  /**
   * An index in this list is the adapter position, so each edit here must be followed by the
   * caller's notify call.
   */
  public ArrayList<ItemCallback> callBackList = new ArrayList<>();

  public ArrayList<ItemCallback> getCallBackList() {
    return callBackList;
  }

  /**
   * Returns the index the callback had before removal, or a negative value if it was absent, so
   * the caller can pass it to notifyItemRemoved.
   */
  public int removeCallBack(ItemCallback loadMoreFooter) {
    int indexToRemove = indexOfCallBack(loadMoreFooter);
    if (indexToRemove < 0) {
      return indexToRemove;
    }
    callBackList.remove(loadMoreFooter);
    return indexToRemove;
  }

  public int indexOfCallBack(ItemCallback item) {
    return callBackList.indexOf(item);
  }

  public void notifyCallBackChanged(ItemCallback callback) {
    int index = indexOfCallBack(callback);
    if (index >= 0) {
      notifyItemChanged(index);
    }
  }

  public LoadMoreAdapter() {
    this(false);
  }

  public LoadMoreAdapter(boolean stableIds) {
    setHasStableIds(stableIds);
  }

  @Override
  public long getItemId(int position) {
    // Without stable ids RecyclerView receives NO_ID, and an out-of-range position gets a random
    // id instead of throwing.
    if (!hasStableIds()) {
      return RecyclerView.NO_ID;
    }
    if (position < 0 || callBackList.isEmpty() || position >= callBackList.size()) {
      return new Random().nextLong();
    }
    return callBackList.get(position).getStableId(position);
  }

  public ItemCallback getCallBack(int position) {
    return callBackList.get(position);
  }

  public void resetCallBacks() {
    clearCallBacks();
  }

  @Override
  public int getItemCount() {
    return callBackList.size();
  }

  public void addCallBack(ItemCallback callbacks) {
    callBackList.add(callbacks);
  }

  public void clearCallBacks() {
    callBackList.clear();
  }

  @Override
  public int getItemViewType(int position) {
    return callBackList.get(position).getViewType();
  }

  public void setCallBack(ItemCallback callbacks, int position) {
    callBackList.set(position, callbacks);
  }

  public void addCallBacks(Collection<? extends ItemCallback> listCallbacks) {
    callBackList.addAll(listCallbacks);
  }

  public void insertCallBacks(Collection<? extends ItemCallback> listCallbacks, int index) {
    // An index outside 0..size is ignored without any change to the list.
    if (index >= 0 && index <= callBackList.size()) {
      callBackList.addAll(index, listCallbacks);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
    // Empty payloads fall through to the full bind; otherwise only the first payload is passed to
    // bindPartial before the holder is rebound.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(viewHolder, position, payloads);

    } else {
      final int adapterPosition = viewHolder.getAdapterPosition();
      final ItemCallback itemCallback = callBackList.get(adapterPosition);
      LoadMoreViewHolder myViewHolder = (LoadMoreViewHolder) viewHolder;

      itemCallback.bindPartial(myViewHolder.binding, adapterPosition, payloads.get(0));
      myViewHolder.bind(itemCallback);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    int adapterPosition = viewHolder.getAdapterPosition();
    // A negative adapter position means the holder is no longer tied to an item, so there is
    // nothing to bind.
    if (adapterPosition < 0) {
      return;
    }
    final ItemCallback itemCallback = callBackList.get(adapterPosition);
    LoadMoreViewHolder myViewHolder = (LoadMoreViewHolder) viewHolder;

    itemCallback.bind(myViewHolder.binding, adapterPosition);
    myViewHolder.bind(itemCallback);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, viewGroup, false);
    return new LoadMoreViewHolder(binding);
  }

  /**
   * Holders currently on screen, added and removed by the attach and detach callbacks below.
   */
  public Set<LoadMoreViewHolder> attachedHolders = new HashSet<>();

  @Override
  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
    super.onViewAttachedToWindow(viewHolder);
    attachedHolders.add((LoadMoreViewHolder) viewHolder);
    int position = viewHolder.getAdapterPosition();
    // The position can be negative or past the end after removals, hence the range check before
    // calling the callback.
    if (callBackList.size() > position && position >= 0) {
      callBackList.get(position).onAttached();
    }
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    attachedHolders.remove(holder);
    int position = holder.getAdapterPosition();
    if (callBackList.size() > position && position >= 0) {
      callBackList.get(position).onDetached();
    }
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    int position = holder.getAdapterPosition();
    if (callBackList.size() > position && position >= 0) {
      callBackList.get(position).unbind(((LoadMoreViewHolder) holder).binding);
    }
  }

  public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public final ViewDataBinding binding;

    public LoadMoreViewHolder(@NonNull ViewDataBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    public ItemCallback item;

    /**
     * Records the callback and sets it on the layout under the callback's own binding variable.
     */
    public void bind(ItemCallback item) {
      this.item = item;
      binding.setVariable(item.getBindingVariable(), item);
      // Running pending bindings now applies the new values in this pass rather than on a later
      // frame.
      binding.executePendingBindings();
    }
  }

  public void insertCallBacksAt(int index, Collection<? extends ItemCallback> newCallbacks) {
    // A null collection is ignored, but the index is not range-checked here.
    if (newCallbacks != null) {
      callBackList.addAll(index, newCallbacks);
    }
  }
}
