/*
 * Renders one page of a PDF file, given by the constructor, into a bitmap scaled by mScale, for
 * whole-image display. The uri argument is ignored. Each width and height is rounded to the
 * nearest pixel: a 595-point page at scale 1.5 gives 892.5 + 0.5, which becomes 893 pixels.
 */
package com.belrirel.coloring.color.fill.decoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.belrirel.coloring.color.fill.gestures.decoder.ImageDecoder;

import java.io.File;

public class MyImageDecoder implements ImageDecoder {
    public int mPage;
    public float mScale;
    public File mFile;

    public MyImageDecoder(int page, File file, float scale) {
        this.mPage = page;
        this.mFile = file;
        this.mScale = scale;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    public Bitmap decode(Context context, @NonNull Uri uri) throws Exception {
        Bitmap bitmap;
        // Closed page first, then renderer and descriptor, also when a step throws.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor);
             PdfRenderer.Page rPage = renderer.openPage(mPage)) {
            bitmap = Bitmap.createBitmap(((int) (rPage.getWidth() * mScale + 0.5)), ((int) (rPage.getHeight() * mScale + 0.5f)), Bitmap.Config.ARGB_8888);
            rPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        }
        return bitmap;
    }
}
