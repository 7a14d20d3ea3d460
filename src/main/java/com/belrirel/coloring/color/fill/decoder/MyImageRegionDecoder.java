/*
 * Renders tiles of one PDF page on demand. init opens the file, renderer and page and keeps all
 * three open, so each decodeRegion draws from the same page without reopening it. recycle then
 * closes them in reverse order. The call order init, then decodeRegion, then recycle is required,
 * because the fields stay null until init runs.
 */
package com.belrirel.coloring.color.fill.decoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.belrirel.coloring.color.fill.gestures.decoder.ImageRegionDecoder;

import java.io.File;
import java.io.IOException;

public class MyImageRegionDecoder implements ImageRegionDecoder {
    public ParcelFileDescriptor mDescriptor;
    public PdfRenderer mRenderer;
    public PdfRenderer.Page mRPage;
    public int mRotation;
    public int mPage;
    public float mScale;
    public File mFile;

    public MyImageRegionDecoder(int page, File file, float scale) {
        this(page, file, scale, 0);
    }

    public MyImageRegionDecoder(int page, File file, float scale, int rotation) {
        this.mFile = file;
        this.mScale = scale;
        this.mPage = page;
        this.mRotation = rotation;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * rect 中设定的x和y是要显示内容的位置，并非是图片位置。
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    @Override
    public Bitmap decodeRegion(@NonNull Rect rect, int sampleSize) {
        Bitmap sRegion = Bitmap.createBitmap(rect.width() / sampleSize, rect.height() / sampleSize, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        // For example, with mScale 2, sampleSize 2 and rect (200,100)-(600,400), the bitmap is
        // 200x150. The page is drawn at scale 1 and shifted by (-100,-50), so scaled point
        // (200,100) lands at pixel 0,0. Integer division truncates odd offsets.
        matrix.setScale(mScale / sampleSize, mScale / sampleSize);
        matrix.postTranslate(-rect.left / sampleSize, -rect.top / sampleSize);
        mRPage.render(sRegion, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        return sRegion;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    @Override
    public Point init(Context context, @NonNull Uri uri) throws Exception {
        mDescriptor = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
        mRenderer = new PdfRenderer(mDescriptor);
        mRPage = mRenderer.openPage(mPage);
        // The size is reported in scaled pixels, which is the coordinate space decodeRegion
        // receives its rect in.
        return new Point(((int) (mRPage.getWidth() * mScale + 0.5f)), (int) (mRPage.getHeight() * mScale + 0.5f));
    }

    @Override
    public void recycle() {
        mRPage.close();
        mRenderer.close();
        try {
            mDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
