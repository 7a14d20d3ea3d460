/*
 * Restates the subsampling scale image view whole-image decoder contract, returning a non-null
 * bitmap.
 */
package com.belrirel.coloring.color.fill.gestures.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface ImageDecoder extends com.davemorrissey.labs.subscaleview.decoder.ImageDecoder {

    @NonNull
    Bitmap decode(Context context, @NonNull Uri uri) throws Exception;
}
