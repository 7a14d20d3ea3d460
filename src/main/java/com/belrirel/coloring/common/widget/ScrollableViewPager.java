/*
 * ViewPager whose swiping can be turned off through setPagingEnabled, while pages can still be
 * changed in code.
 */
package com.belrirel.coloring.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollableViewPager extends ViewPager {
    public boolean mPagingEnabled=true;

    public ScrollableViewPager(@NonNull Context context) {
        super(context);
    }

    // Exceptions thrown by ViewPager's touch handling are swallowed and the event is treated as not consumed
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // With paging off the && short-circuits, so ViewPager never sees the event and does
            // not start a drag.
            return mPagingEnabled&&super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return mPagingEnabled&&super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes effect from the next touch event; a drag already in progress stops receiving events.
     */
    public void setPagingEnabled(boolean enabled) {
        this.mPagingEnabled=enabled;
    }

    public ScrollableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
