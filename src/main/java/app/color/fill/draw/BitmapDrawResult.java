/*
 * Draw result that holds a rendered bitmap in memory, fixed when it is constructed.
 */
package app.color.fill.draw;

import android.graphics.Bitmap;

public class BitmapDrawResult extends DrawResult {
    public final Bitmap bitmap;

    public BitmapDrawResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
