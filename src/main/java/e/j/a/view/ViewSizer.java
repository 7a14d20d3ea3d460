/*
 * Keeps a reference to a container view group. The constructor reads the tips-area width and
 * height from the container's resources.
 */
package e.j.a.view;

import android.content.res.Resources;
import android.os.Handler;
import android.view.ViewGroup;
import com.belrirel.coloring.R;

public class ViewSizer {
    public ViewGroup container;

    public ViewSizer(ViewGroup container, int maxWidth, int maxHeight) {
        super();
        // Handler() with no Looper argument needs a Looper on the calling thread, so this class
        // must be built on such a thread, the main thread for example.
        new Handler();
        this.container = container;

        // The looked-up sizes are not kept.
        Resources res = container.getResources();
        res.getDimensionPixelSize(R.dimen.tips_area_width);
        res.getDimensionPixelSize(R.dimen.tips_area_height);
    }

}
