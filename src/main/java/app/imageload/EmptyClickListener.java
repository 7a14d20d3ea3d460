/*
 * Click listener that does nothing on click; the ImageCache argument is discarded.
 */
package app.imageload;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(ImageCache imageCache) {
    }

    @Override
    public void onClick(View v) {
    }
}
