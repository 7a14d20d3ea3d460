/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the served library
 * decodes in native code that can't load on this JVM host. This one hands the decoding on to
 * Glide's pure-Java GIF decoder and animates the frames with their own delays.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable {

    private final StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    });
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;
    private boolean running;
    private boolean recycled;
    /**
     * The loop count starts at 0, so the animation repeats without end until setLoopCount is
     * called; the library instead starts from the loop count stored in the GIF file itself.
     */
    private int loopCount;
    private int loopsDone;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || recycled) {
                return;
            }
            if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1) {
                loopsDone++;
                if (loopCount > 0 && loopsDone >= loopCount) {
                    running = false;
                    return;
                }
            }
            showNextFrame();
            scheduleSelf(this, SystemClock.uptimeMillis() + Math.max(decoder.getNextDelay(), 20));
        }
    };

    public GifDrawable(byte[] bytes) throws IOException {
        if (decoder.read(bytes) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a GIF");
        }
        showNextFrame();
    }

    public GifDrawable(File file) throws IOException {
        this(readAll(new FileInputStream(file)));
    }

    /** The GIF in a raw resource, or null when the resource isn't one. */
    public static GifDrawable createFromResource(Resources res, int id) {
        try {
            return new GifDrawable(readAll(res.openRawResource(id)));
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void showNextFrame() {
        decoder.advance();
        frame = decoder.getNextFrame();
        invalidateSelf();
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Back to the first frame, with the loops counted afresh. */
    public void reset() {
        loopsDone = 0;
        decoder.resetFrameIndex();
        showNextFrame();
    }

    @Override
    public void start() {
        if (running || recycled) {
            return;
        }
        running = true;
        scheduleSelf(nextFrame, SystemClock.uptimeMillis() + Math.max(decoder.getNextDelay(), 20));
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        stop();
        recycled = true;
        decoder.clear();
        frame = null;
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null && !recycled) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // This stub always reports TRANSLUCENT, whereas the library reports OPAQUE when the GIF
        // has no transparency and the paint alpha is 255.
        return PixelFormat.TRANSLUCENT;
    }
}
