/*
 * FrameLayout that logs once, on the first touch event it dispatches, and hands every event,
 * including that first one, to FrameLayout unchanged.
 */
package com.belrirel.coloring.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SelfFrameLayout extends FrameLayout {

    /**
     * Starts true and is cleared after the first log; setting it back to true from outside makes
     * the next event log again.
     */
    public boolean firstDispatch = true;

    public SelfFrameLayout(@NonNull Context context) {
        super(context);

    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("SelfFrameLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public SelfFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
