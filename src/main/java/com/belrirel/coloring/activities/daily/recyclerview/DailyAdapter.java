/*
 * Backs the daily list of images grouped by month. The items list can hold a gift entry at index
 * 0, month headers, divider entries and image entries, and each class maps to a view type: 1 gift,
 * 2 header, 3 image, 4 divider. The view type picks which holder is inflated and how it is bound.
 * appendItems, clearItems and addGiftItem send no notify calls. insertImage and replaceWithImage
 * change the list at once but return a Runnable that sends the matching notify calls later. The
 * gift holder is created once and kept in dailyViewHolderEntity so later calls can reach it
 * directly.
 */
package com.belrirel.coloring.activities.daily.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.belrirel.coloring.R;

import e.j.a.i.download.Cancelable;
import app.effect.DecayingCosineInterpolator;
import app.effect.item.DividerItem;
import app.effect.item.FlaggedItem;
import app.effect.item.HeaderItem;
import app.effect.item.ImageItem;
import app.effect.item.ListItem;
import app.common.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyAdapter extends RecyclerView.Adapter<DailyViewHolder> {
    public final List<ListItem> items;
    public DailyOnClickListener dailyOnClickListener;
    /**
     * Pixel size chosen in the constructor and handed to every image and gift holder.
     */
    public int thumbnailSize;
    public Animation entryAnimation;
    /**
     * Whole display in pixels; image holders compare their window position against its height.
     */
    public Rect screenBounds;
    /**
     * The one gift holder, kept after its first creation and returned for every later type-1
     * request.
     */
    public DailyViewHolderEntity dailyViewHolderEntity;

    public DailyAdapter(Context context) {
        // half of the available width picks the thumbnail size
        int smallSide = (AppUtils.useScreenWidth(context) ? context.getResources().getDisplayMetrics().widthPixels : context.getResources().getDimensionPixelSize(R.dimen.daily_list_width)) / 2;
        int thumbnailSize;
        // Thresholds are applied to half the width. A 1080-pixel width gives 540, which is at
        // least 348 but below 640, so the size is 512.
        if (smallSide >= 896) {
            thumbnailSize = 1024;
        } else if (smallSide >= 640) {
            thumbnailSize = 768;
        } else if (smallSide >= 348) {
            thumbnailSize = 512;
        } else {
            thumbnailSize = 256;
        }
        this.thumbnailSize = thumbnailSize;

        entryAnimation = AnimationUtils.loadAnimation(context, R.anim.recommend_item_add_anim);
        entryAnimation.setInterpolator(new DecayingCosineInterpolator(0.2, 20));

        screenBounds = new Rect();
        DisplayMetrics metrics1 = context.getResources().getDisplayMetrics();
        screenBounds.set(0, 0, metrics1.widthPixels, metrics1.heightPixels);

        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end yield 0, which both onBindViewHolder and onCreateViewHolder
        // reject with a RuntimeException.
        if (position >= items.size()) {
            return 0;
        }
        ListItem item = items.get(position);
        // The codes are 3 image, 2 month header, 1 gift entry and 4 divider; onCreateViewHolder
        // shows type 4 with the placeholder layout.
        if (item instanceof ImageItem) {
            return 3;
        } else if (item instanceof HeaderItem) {
            return 2;
        } else if (item instanceof FlaggedItem) {
            return 1;
        } else if (item instanceof DividerItem) {
            return 4;
        } else {
            // Any other ListItem falls back to the base type 0, which binding and creation throw
            // on.
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        if (itemViewType == 3) {
            final DailyImaHolder imaHolder = (DailyImaHolder) holder;
            final ImageItem item = (ImageItem) items.get(position);
            imaHolder.bind(item, position);
            // The listener is set again on every bind and reports the row's position at the tap,
            // which rows put in above it since the bind have moved.
            imaHolder.cardView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dailyOnClickListener != null) {
                                dailyOnClickListener.onImgClick(imaHolder.getAdapterPosition(), item, imaHolder.imageView, imaHolder.getSource());
                            }
                        }
                    }
            );
        } else if (itemViewType == 2) {
            DailyMonthHolder monthHolder = (DailyMonthHolder) holder;
            HeaderItem item = (HeaderItem) items.get(position);
            monthHolder.titleText.setText(item.title);
        } else if (itemViewType == 1) {
            final DailyViewHolderEntity entityHolder = (DailyViewHolderEntity) holder;
            final FlaggedItem flaggedItem = (FlaggedItem) items.get(position);
            entityHolder.bindEntity(flaggedItem);
            entityHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dailyOnClickListener != null) {
                                // The flags are read from flaggedItem at tap time, so they reflect
                                // changes made after the bind, such as those made by
                                // replaceWithImage.
                                dailyOnClickListener.onGiftClick(flaggedItem.claimable, flaggedItem.claiming, flaggedItem.item, entityHolder);
                            }
                        }
                    }
            );
        } else if (itemViewType == 4) {
            // Divider rows have nothing to bind; they keep the placeholder layout as inflated.
            DailyPlaceHolder placeHolder = (DailyPlaceHolder) holder;
        } else {
            throw new RuntimeException("Data Err");
        }
    }

    @NonNull
    @Override
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_daily_list_item, parent, false);
            return new DailyImaHolder(view, thumbnailSize, entryAnimation, screenBounds);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_month, parent, false);
            return new DailyMonthHolder(view);
        } else if (viewType == 1) {
            // A non-recyclable holder is kept out of RecyclerView's pool, so this same instance
            // and its view are reused across rebinds.
            DailyViewHolderEntity entityHolder = dailyViewHolderEntity;
            if (entityHolder != null) {
                return entityHolder;
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_entity_item, parent, false);
                DailyViewHolderEntity holder = new DailyViewHolderEntity(view, thumbnailSize);
                holder.setIsRecyclable(false);
                dailyViewHolderEntity = holder;
                return holder;
            }
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_daily_list_item_placeholder, parent, false);
            return new DailyPlaceHolder(view);
        } else {
            throw new RuntimeException("Data Err");
        }
    }

    @Override
    public void onViewRecycled(@NonNull DailyViewHolder holder) {
        super.onViewRecycled(holder);
        // Lets each holder subclass release its own resources; DailyImaHolder cancels its loads
        // and recycles its gif here.
        holder.recycle();
    }

    private void notifyFirstInserted() {
        // Two rows at 0 and 1, matching the header and divider that insertImage puts at the front
        // when there is no gift.
        notifyItemRangeInserted(0, 2);
    }

    private void notifySecondInserted() {
        // Two rows at 1 and 2, behind the gift entry at 0.
        notifyItemRangeInserted(1, 2);
    }

    public void appendItems(List<ImageItem> newItems) {
        final List<ListItem> oldItems = this.items;
        int oldLen = oldItems.size();
        //append only
        if (oldLen == 0) {
            AppUtils.appendWithMonthHeaders(newItems, oldItems);
        } else {
            ListItem last = oldItems.get(oldLen - 1);
            // When the list ends in an image, new images from the same month and year as that
            // image are appended directly, so no second header appears for that month. The first
            // image from another month ends this run and the rest go through AppUtils. For
            // example, if the last image is in month M and the new items are M, M, N, two are
            // added directly (index 2) and the sublist from N goes on.
            if (last instanceof ImageItem) {
                Calendar calendar = Calendar.getInstance();

                calendar.setTimeInMillis(((ImageItem) last).time);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);

                int index = 0;
                for (ImageItem item : newItems) {
                    calendar.setTimeInMillis(item.time);
                    int curMonth = calendar.get(Calendar.MONTH);
                    int curYear = calendar.get(Calendar.YEAR);
                    if (curMonth != month || curYear != year) {
                        break;
                    }
                    oldItems.add(item);
                    ++index;
                }
                if (newItems.size() > index) {
                    AppUtils.appendWithMonthHeaders(newItems.subList(index, newItems.size()), oldItems);
                }
            } else {
                // If the list ends in a header, divider or gift entry, all new items go through
                // AppUtils.
                AppUtils.appendWithMonthHeaders(newItems, oldItems);
            }
        }
    }

    //counts the image items up to and including position
    public int countImagesUpTo(int position) {
        int count = 0;
        // Clamped to the last index, so a position past the end counts the whole list; a negative
        // position gives 0.
        int lastIndex = Math.min(items.size() - 1, position);
        for (int i = 0; i <= lastIndex; i++) {
            if (getItemViewType(i) == 3) {
                count++;
            }
        }
        return count;
    }

    public List<ListItem> getItems() {
        // This is the adapter's own list, so any change made through it also needs a notify call.
        return items;
    }

    public void clearItems() {
        items.clear();
    }

    public void addGiftItem(FlaggedItem item) {
        // The gift entry goes in at index 0, where getGiftItem looks for it; no notify is sent.
        items.add(0, item);
    }

    public FlaggedItem getGiftItem() {
        // Null on an empty list or when index 0 is not a gift entry.
        if (items.isEmpty()) {
            return null;
        }
        ListItem firstItem = items.get(0);
        if (firstItem instanceof FlaggedItem) {
            return (FlaggedItem) firstItem;
        }
        return null;
    }

    public DailyViewHolderEntity getEntityHolder() {
        return dailyViewHolderEntity;
    }

    public Cancelable getEntityData() {
        if (dailyViewHolderEntity != null) {
            // Null until a type-1 row has been created by onCreateViewHolder.
            return dailyViewHolderEntity.fadeInSmallGift();
        }
        return null;
    }

    public void updateEntity(int flag0, int flag1, int flag2) {
        if (dailyViewHolderEntity != null) {
            dailyViewHolderEntity.updateCountdown(flag0, flag1, flag2);
        }
    }

    /**
     * Scans from the front and returns the first header with its index; null on an empty list or
     * when there is no header.
     */
    public Pair<Integer, HeaderItem> findMonthItem() {
        if (items.isEmpty()) {
            return null;
        }
        int pos = 0;
        for (ListItem item : items) {
            if (item instanceof HeaderItem) {
                return new Pair<>(pos, (HeaderItem) item);
            }
            pos++;
        }
        return null;
    }

    public void hideSmallGift() {
        if (dailyViewHolderEntity != null) {
            ImageView imageView = dailyViewHolderEntity.smallGiftIV;
            // INVISIBLE keeps the view's space in the layout.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Placeholders are found by view type 4, which means DividerItem entries. It returns the first
     * one from the front, or -1.
     */
    public int findPlaceholderIndex() {
        int len = getItemCount();
        for (int i = 0; i < len; i++) {
            if (getItemViewType(i) == 4) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Acts only when both a divider and a gift entry exist. It clears the gift's claim flags and
     * item, then swaps the first divider in place for imageItem, so the list size stays the same.
     * The Runnable refreshes row 0 and the swapped row; null means nothing changed.
     */
    public Runnable replaceWithImage(final ImageItem imageItem) {
        final int placeholderIndex = findPlaceholderIndex();
        if (placeholderIndex != -1) {
            FlaggedItem flaggedItem = getGiftItem();
            if (flaggedItem != null) {
                flaggedItem.claimable = false;
                flaggedItem.claiming = false;
                flaggedItem.item = null;
                items.remove(placeholderIndex);
                items.add(placeholderIndex, imageItem);
                return new Runnable() {
                    @Override
                    public void run() {
                        notifyItemRefreshed(placeholderIndex);
                    }
                };
            }
        }
        return null;
    }

    private void notifyItemRefreshed(int index) {
        // Row 0 is the gift entry, refreshed so it shows its cleared state.
        notifyItemChanged(0);
        notifyItemChanged(index);
    }

    /**
     * Adds a divider, plus a month header when needed, near the top for imageItem, and returns the
     * matching notify step to run later. With no header yet, the new header and a divider go at 0
     * and 1, or at 1 and 2 behind a gift. imageItem itself is not added here; replaceWithImage can
     * later swap the first divider for an image.
     */
    public Runnable insertImage(final ImageItem imageItem) {
        final boolean hasGift = getGiftItem() != null;
        final Pair<Integer, HeaderItem> monthPostAction = findMonthItem();
        if (monthPostAction == null) {
            final HeaderItem headerItem = AppUtils.createMonthHeader(imageItem);
            if (hasGift) {
                items.add(1, headerItem);
                items.add(2, new DividerItem());
                return new Runnable() {
                    @Override
                    public void run() {
                        notifySecondInserted();
                    }
                };
            } else {
                items.add(0, headerItem);
                items.add(1, new DividerItem());
                return new Runnable() {
                    @Override
                    public void run() {
                        notifyFirstInserted();
                    }
                };
            }
        } else {
            // Asserts run only when assertions are enabled; findMonthItem builds its pair from a
            // non-null index and header.
            assert monthPostAction.first != null;
            assert monthPostAction.second != null;
            HeaderItem lastModifyHeader = monthPostAction.second;
            final HeaderItem curHeader = AppUtils.createMonthHeader(imageItem);
            // Headers are compared by their count and index fields. When these match, only a
            // divider is needed, placed right after the existing header.
            if (lastModifyHeader.count == curHeader.count && lastModifyHeader.index == curHeader.index) {
                items.add(monthPostAction.first + 1, new DividerItem());
                return new Runnable() {
                    @Override
                    public void run() {
                        notifyPairInsertedAfter(monthPostAction);
                    }
                };
            } else {
                // Inserting at the old header's index pushes it down two rows. For example, with
                // the old header at 1 behind a gift, the new header goes to 1, the divider to 2,
                // and the old header moves to 3.
                items.add(monthPostAction.first, curHeader);
                items.add(monthPostAction.first + 1, new DividerItem());
                return new Runnable() {
                    @Override
                    public void run() {
                        notifyPairInserted(monthPostAction);
                    }
                };
            }
        }
    }

    private void notifyPairInserted(Pair<Integer, HeaderItem> monthPostAction) {
        // Both rows start at the old header's former index, which is where insertImage put them.
        notifyItemRangeInserted(monthPostAction.first, 2);
    }

    private void notifyPairInsertedAfter(Pair<Integer, HeaderItem> monthPostAction) {
        // A single row directly after the existing header.
        notifyItemInserted(monthPostAction.first + 1);
    }

    public void setOnDailyClickListener(DailyOnClickListener listener) {
        this.dailyOnClickListener = listener;
    }

    /**
     * onImgClick receives the holder's position at tap time, the item, its image view and the
     * source the holder loaded from. onGiftClick receives the item's claimable and claiming flags,
     * then its image item.
     */
    public interface DailyOnClickListener {
        void onImgClick(int position, ImageItem item, ImageView imageView, Object source);

        void onGiftClick(boolean flagged, boolean locked, ImageItem item, DailyViewHolderEntity entityHolder);
    }
}
