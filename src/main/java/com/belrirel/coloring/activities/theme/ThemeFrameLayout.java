/*
 * Acts as a FrameLayout that writes one debug log on its first dispatched touch event and passes
 * every event on unchanged.
 */
package com.belrirel.coloring.activities.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ThemeFrameLayout extends FrameLayout {
    /**
     * Starts true and is cleared on the first touch; nothing sets it back, so the log appears once
     * per instance.
     */
    public boolean firstTouchPending = true;

    public ThemeFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ThemeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstTouchPending) {
            Log.d("FeatureFrameLayout", "dispatchTouchEvent");
            firstTouchPending = false;
        }

        return super.dispatchTouchEvent(ev);
    }


}
