/*
 * Restates the subsampling scale image view tile decoder contract: init gives the image size, then
 * decodeRegion draws tiles until recycle.
 */
package com.belrirel.coloring.color.fill.gestures.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface ImageRegionDecoder extends com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder {

    @NonNull
    Point init(Context context, @NonNull Uri uri) throws Exception;

    @NonNull
    Bitmap decodeRegion(@NonNull Rect sRect, int sampleSize);

    /**
     * returns true if initialised
     */
    boolean isReady();

    void recycle();
}
