/*
 * Scroller that ignores any requested scroll duration and always uses its own.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * 以固定持续时间进行滑动的Scroller
 */

public class FixedDurationScroller extends Scroller {
    /**
     * Milliseconds used by both startScroll overloads; a request for 250 ms still runs 800 ms by
     * default.
     */
    public int duration = 800;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
