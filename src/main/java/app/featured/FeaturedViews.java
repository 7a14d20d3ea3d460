/*
 * Groups the views of a featured screen, with a static instance field for shared access; nothing
 * in this class sets any of them.
 */
package app.featured;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class FeaturedViews {

    public static FeaturedViews instance;

    public RecyclerView recyclerView;
    public FrameLayout rootFrame;
    public FrameLayout progressFrame;
    public FrameLayout overlayFrame;
    public View overlay;
}
