/*
 * FrameLayout that writes a debug log line on the first touch event it dispatches and otherwise
 * passes every event to FrameLayout unchanged, so touch handling is the same as a plain
 * FrameLayout.
 */
package com.belrirel.coloring.activities.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DailyFrameLayout extends FrameLayout {

    /**
     * Public, so code holding the view can set it back to true to get one more log line on the
     * next event.
     */
    public boolean firstDispatch = true;

    public DailyFrameLayout(@NonNull Context context) {
        super(context);

    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("DailyFrameLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // The return value says whether a child or this view consumed the event; it comes from
        // FrameLayout untouched.
        return super.dispatchTouchEvent(ev);
    }

    public DailyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
