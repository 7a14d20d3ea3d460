/*
 * Drives a RecyclerView of colour swatches and tracks which original positions are hidden. setData
 * fills list2 with every original index. In coloured mode it also drops items whose column equals
 * row and moves their indices into list1. Both lists hold original indices, not current mDataList
 * indices, and list1 stays sorted ascending. Binding plays a finish animation once for items
 * flagged enabled or visible. After the full animation, removeItem drops the item and hideItem
 * moves its colorValue from list2 to list1, then asks the mediator to scroll on.
 */
package com.belrirel.coloring.color.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;

import app.ui.color.ColorAdapterListener;
import app.ui.color.ColorMediatorCallbackAdapter;
import app.ui.color.ColorViewMediator;
import app.ui.color.ScrollToItemTask;
import app.color.panel.AdapterSelectionBinder;
import app.color.panel.ColorItemData;
import app.color.panel.ColorPanelMarker;
import app.color.panel.ProgressCircleDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColorSelectionAdapter extends RecyclerView.Adapter<ColorSelectionHolder> {

  public List<ColorItemData> mDataList;
  public ItemRemoveListener mItemRemoveListener;
  public ProgressCircleDrawable.ProgressCircleConfig mSingleColorPanel;
  public ColorPanelMarker onColorClickListener;
  public boolean hasColored;
  public List<Integer> list1;
  public List<Integer> list2;

  public ColorSelectionAdapter(Context context) {
    final Resources resources = context.getResources();
    mSingleColorPanel = new ProgressCircleDrawable.ProgressCircleConfig();
    mSingleColorPanel.pathStrokeWidth =
        (resources.getDimensionPixelSize(R.dimen.color_panel_path_stroke_width));
    mSingleColorPanel.strokeWidth =
        (resources.getDimensionPixelSize(R.dimen.color_panel_stroke_width));
    mSingleColorPanel.radius =
        (resources.getDimensionPixelSize(R.dimen.color_panel_ring_radius));
    mSingleColorPanel.textSize =
        (resources.getDimensionPixelSize(R.dimen.color_panel_text_size));
    mSingleColorPanel.ringColor =
        (resources.getColor(R.color.fillRingDecorColor));
    mSingleColorPanel.arcColor =
        (resources.getColor(R.color.fillRingBGColor));

    int radius = mSingleColorPanel.radius;
    int strokeWidth = mSingleColorPanel.strokeWidth;
    // check mark path
    Path path = new Path();
    // The three points trace a tick around the centre radius + strokeWidth. With radius 20 and
    // stroke 4 the centre is 24 and the points are (17, 26.4), (23, 32), (34, 19); y grows
    // downward, so the line dips and then rises to the right.
    path.moveTo((float) ( radius + strokeWidth - (0.35 * radius)),
        (float) (1.1 * (radius + strokeWidth)));
    path.lineTo((float) ( radius + strokeWidth + (-0.05 * radius)),
        (float) ( radius + strokeWidth + (0.4 * radius)));
    path.lineTo((float) ( radius + strokeWidth + (0.5 * radius)),
        (float) ( radius + strokeWidth + (-0.25 * radius)));



    mSingleColorPanel.path = path;
  }

  /**
   * In coloured mode the item leaves mDataList and its colorValue is hidden as an original
   * position; otherwise the list only refreshes. adapterPosition is not read.
   */
  public void removeItem(ColorItemData itemData, int adapterPosition) {

    if (hasColored) {
      // 色块消除
      mDataList.indexOf(itemData);
      mDataList.remove(itemData);
      notifyDataSetChanged();
      int colorValue = itemData.colorValue;
      // update visible
      hideItem(colorValue);
    }else {
      notifyDataSetChanged();
    }

  }

  public void clearAndRecycle(@NonNull ColorSelectionHolder holder) {
    super.onViewRecycled(holder);
    holder.clearAndRecycle();
  }

  /**
   * Compares position with the colorValue of the last swatch, or of the one before it when the
   * last is locked and at least two remain. Example: colorValues ending 7, 9 with 9 locked give
   * true for position 7 and up. It returns false when nothing is visible or the list is empty.
   */
  public boolean isPositionDone(int position) {

    if (list2 == null || list2.size() == 0) {
      return false;
    }

    int itemCount = mDataList.size();
    if (itemCount == 0) {
      return false;
    }
    ColorItemData colorItemData = mDataList.get(itemCount - 1);
    if(colorItemData.locked && itemCount>1){
      colorItemData = mDataList.get(itemCount - 2);
    }
    return position >= colorItemData.colorValue;
  }

  // list1 隐藏列表， list2 //可见列表
  public int toVisibleIndex(int value) {
    // Subtracts the number of hidden positions below value, and returns -2 for a hidden one.
    // Example: list1 [1, 4] maps 5 to 3, 2 to 1 and 4 to -2. list1 must be non-null, as it is
    // after setData with a list.
    int position = value;
    int newPosition = position;
    for (int i = 0; i < list1.size(); i++) {
      if (list1.get(i) == position) {
        return -2;
      }
      if (list1.get(i) < position) {
        newPosition--;
      }
    }
    return newPosition;
  }

  /**
   * Returns an index into list2, not a position: the first entry greater than index, wrapping to 0
   * when none is. Example: list2 [0, 2, 5] gives 2 for index 2 and 0 for index 5.
   */
  public int findNextVisibleIndex(int index){

    if (list2 == null || list2.size() == 0) {
      return -1;
    }

    for(int i=0;i<list2.size();i++) {
      if(list2.get(i) > index){
        return i;
      }
    }
    return 0;
  }

  /**
   * Scans from the end for the last list2 entry below index, falling back to 0.
   */
  public int findPrevVisibleIndex(int index){
    if (list2 == null || list2.size() == 0) {
      return -1;
    }

    for(int i=list2.size()-1;i>=0;i--) {
      if(list2.get(i) < index){
        return i;
      }
    }
    return 0;
  }

  /**
   * Inserts before the first larger entry so list1 stays sorted: list1 [1, 4] plus 3 becomes [1,
   * 3, 4].
   */
  public void hideItem(int position) {

    int value = list1.size();
    for (int i = 0; i < list1.size(); i++) {
      if (list1.get(i) > position) {
        value = i;
        break;
      }
    }
    list1.add(value, position);
    // Integer.valueOf selects remove(Object); remove(int) would drop by index instead.
    list2.remove(Integer.valueOf(position));
    if(mItemRemoveListener != null) {
      // The cast means any other ItemRemoveListener type throws here. Touch is turned off before
      // the scroll task is posted, and only while some swatch is still visible.
      ColorViewMediator listener = ((ColorAdapterListener)mItemRemoveListener).mediator;

      if(listener.colorView.getAdapter().getList2Size() > 0){
        int nextIndex = listener.colorView.adapter.findNextVisibleIndex(position);
        listener.colorView.setEnableTouch(false);
        listener.handler.post(new ScrollToItemTask(listener, nextIndex));
      }
    }
  }

  public List<ColorItemData> getDataList() {
    return mDataList;
  }

  /**
   * Searches the current mDataList, so the result is a list index rather than an original
   * position.
   */
  public int getDisplayItemPosition(int colorValue) {
    if (mDataList == null) {
      return -1;
    }

    int index = 0;
    for (ColorItemData colorItemData : mDataList) {
      if (colorItemData.colorValue == colorValue) {
        return  index;
      }
      index++;
    }
    return -1;
  }

  public int getFistDisplayItemPosition() {
    if (list2 == null || list2.size() == 0) {
      return -1;
    }
    return list2.get(0);
  }

  @Override
  public int getItemCount() {
    if (mDataList == null) {
      return 0;
    }
    return mDataList.size();
  }

  public int getList2Size() {
    if (list2 == null) {
      return 0;
    }
    return list2.size();
  }

  /**
   * Gives the same mapping as toVisibleIndex, counting hidden entries below position.
   */
  public int getPosition(int position) {
    int newPosition = position;
    int shift = 0;
    for (int i : list1) {
      if (i < position) {
        shift++;
      } else if (i == position) {
        return -2; // hide
      }
    }
    return newPosition - shift;
  }

  public void setData(List<ColorItemData> dataList, boolean colored) {
    this.mDataList = dataList;
    this.hasColored = colored;
    // A null list clears both lists, so the guarded lookups return -1, 0 or false.
    if (dataList != null) {
      list1 = new ArrayList<>();
      list2 = new ArrayList<>();
      int i = 0;
      for (; i < mDataList.size(); i++) {
        list2.add(i);
      }

      if(hasColored) {
        i = 0;
        // i counts original indices and advances for every item, removed or not. Example: equal
        // row and column at items 1 and 3 of five leave list1 [1, 3] and list2 [0, 2, 4].
        Iterator<ColorItemData> iterator = mDataList.iterator();
        while (iterator.hasNext()) {
          ColorItemData dataSource = iterator.next();
          if (dataSource.column == dataSource.row) {
            iterator.remove();
            list1.add(i);
            list2.remove(Integer.valueOf(i));
          }
          i++;
        }
      }

    } else {
      list1 = null;
      list2 = null;
    }
  }

  public void setItemRemoveListener(ItemRemoveListener itemRemoveListener) {
    this.mItemRemoveListener = itemRemoveListener;
  }

  public void setOnColorClick(final ColorItemData dataSource,
      ColorSelectionHolder colorSelectionHolder) {
    final int adapterPosition = colorSelectionHolder.getAdapterPosition();
    // Acts only with a listener set and a bound holder, and only when a different colour is picked
    // while the fill view's queue holds at most 50 entries. The listener must be a
    // ColorMediatorCallbackAdapter.
    if (onColorClickListener != null && adapterPosition >= 0) {
      ColorMediatorCallbackAdapter callback = (ColorMediatorCallbackAdapter) onColorClickListener;
      Integer selectedBlockNo = callback.mediator.fillView.getSelectedBlockNo();
      int colorValue = dataSource.colorValue;
      if ((selectedBlockNo == null || selectedBlockNo.intValue() != colorValue)
          && callback.mediator.fillView.getCurrentQueenSize() <= 50) {
        callback.mediator.colorView.setItemSelected(colorValue);
        callback.mediator.colorView.refreshAdapter();
        // Color.parseColor throws IllegalArgumentException if label is not a colour string.
        callback.mediator.saveSelectedColor(colorValue, Color.parseColor(dataSource.label));
        ColorViewMediator.ColorMediatorListener colorSetListener = callback.mediator.listener;
        if (colorSetListener != null) {
          colorSetListener.onClickColorSet(adapterPosition, dataSource);
        }
      }
    }
  }

  public void setOnColorClickListener(ColorPanelMarker onColorClickListener) {
    this.onColorClickListener = onColorClickListener;
  }

  @Override
  public void onBindViewHolder(@NonNull final ColorSelectionHolder holder, final int position) {
    final ColorItemData item = mDataList.get(position);
    holder.init(item, new AdapterSelectionBinder(this));
    // enabled triggers the full animation once: it is cleared at once so a later bind does not
    // replay it, and coloured mode also sets locked, which isPositionDone reads.
    if(item.enabled){
      item.enabled = false;
      item.visible = false;
      if(hasColored){
        item.locked = true;
      }
      holder.allRegionFinishAnim(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) {
          // The holder cannot be recycled mid-animation; only a normal end removes the item, while
          // a cancel just restores recycling.
          holder.setIsRecyclable(false);
        }

        @Override public void onAnimationEnd(Animator animation) {
          removeItem(item, position);
          holder.setIsRecyclable(true);
        }

        @Override public void onAnimationCancel(Animator animation) {
          holder.setIsRecyclable(true);
        }

        @Override public void onAnimationRepeat(Animator animation) {
        }
      }, hasColored);
    }else {
      // visible triggers the single-region animation once, followed by a full refresh whether it
      // ends or is cancelled.
      if (item.visible) {
        item.visible = false;
        holder.startOneRegionFinishAnim(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            holder.setIsRecyclable(false);
          }

          @Override public void onAnimationEnd(Animator animation) {
            notifyDataSetChanged();
            holder.setIsRecyclable(true);
          }

          @Override public void onAnimationCancel(Animator animation) {
            notifyDataSetChanged();
            holder.setIsRecyclable(true);
          }

          @Override public void onAnimationRepeat(Animator animation) {
          }
        });
      }
    }
  }

  @NonNull @Override
  public ColorSelectionHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    return ColorSelectionHolder.get(parent.getContext(), mSingleColorPanel);
  }

  public interface ItemRemoveListener {
  }

}
