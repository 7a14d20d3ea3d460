/*
 * Reference-counts one bitmap. retain adds a holder, release removes one, and the release that
 * brings the count to zero recycles the bitmap and clears the field. The count starts at zero, so
 * the creator must call retain itself, as ColorDrawInitTask does.
 */
package app.ui.color;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class BitmapRef {
    public Bitmap bitmap;
    public AtomicInteger refCount = new AtomicInteger();

    public BitmapRef(Bitmap btm) {
        bitmap = btm;
    }

    /**
     * 增加引用
     * @return 当前引用数，位图为空时返回 0
     */
    public int retain() {
        if (bitmap == null) {
            return 0;
        }

        return refCount.addAndGet(1);
    }

    /**
     * 释放引用
     * @return 当前引用数
     */
    public int release() {
        // -1 means the bitmap was already cleared. A count that goes below zero is returned
        // without recycling, for example a first release without a retain returns -1.
        int ref = -1;
        if (bitmap != null) {
            ref = refCount.addAndGet(-1);
            Log.i("[BitmapRef]", " Release bitmapRef: " + bitmap + ", ref: " + ref);
            if (ref == 0) {
                Log.i("[BitmapRef]", " bitmap " + bitmap + " recycle OK!");
                bitmap.recycle();
                bitmap = null;
            }
        }
        return ref;
    }
}
