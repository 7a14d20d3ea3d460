/*
 * A FrameLayout that logs one debug message on the first touch event it receives, then passes
 * every touch event on unchanged to the standard dispatch.
 */
package com.belrirel.coloring.activities.featured;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FeaturedFrameLayout extends FrameLayout {

    public FeaturedFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FeaturedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Each instance has its own flag, which is cleared after the first dispatch so later events
     * skip the log.
     */
    public boolean firstDispatch = true;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("FeatureFrameLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
