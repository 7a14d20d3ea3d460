/*
 * Prepares a work's replay off the main thread. It decodes the color, line and replay images from
 * the work's files. It then builds the final frame, which is file-backed when
 * RenderConfig.lowMemory is set and otherwise is the result PNG scaled to the replay size, and
 * lets the callback's view set up the replay. onPostExecute reports the frame and bitmap, or a
 * failure, on the main thread. The callback is held weakly and checked with isAlive in both
 * phases, so a caller that is gone or closed gets nothing.
 */
package app.color.fill.replay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;

import app.ui.color.BitmapRef;
import render.config.RenderConfig;
import app.color.fill.draw.BitmapDrawResult;
import app.color.fill.draw.DrawResult;
import app.color.fill.draw.FileDrawResult;
import app.common.util.AppUtils;
import com.belrirel.coloring.color.fill.FillColorImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ReplayInitTask extends AsyncTask<Void, Integer, ReplayInitTask.ReplayResult> {
    public int paletteIndex = 1;
    public int drawSize = 1;
    /**
     * Held weakly so the task does not keep the caller alive while decoding.
     */
    public Reference<ReplayCallback> callbackRef;
    public String workId;
    /**
     * Both refs are created and retained in doInBackground.
     */
    public BitmapRef colorBitmap;
    public BitmapRef lineBitmap;

    public interface ReplayCallback {
        FillColorImageView getView();

        /**
         * colorBitmap is whatever initReplay wrote out and may be null.
         */
        void onResult(DrawResult drawResult, @Nullable Bitmap colorBitmap);

        boolean isAlive();

        /**
         * Called whenever doInBackground returned null, including missing or unreadable files and
         * decode errors.
         */
        void onReplayFailed();
    }

    public ReplayInitTask(ReplayCallback colorImageView, String workId, int paletteIndex, int drawSize) {
        super();
        callbackRef = new WeakReference<>(colorImageView);
        this.workId = workId;
        this.paletteIndex = paletteIndex;
        this.drawSize = drawSize;
    }

    public static class ReplayResult {
        public DrawResult frame;
        public Bitmap         bitmap;
    }

    public ReplayResult
    doInBackground(Void... params) {
        String path = AppUtils.colorFile(workId).getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(path, null);
        Bitmap lineb = BitmapFactory.decodeFile(AppUtils.lineFile(workId).getAbsolutePath(), null);
        colorBitmap = new BitmapRef(bitmap);
        lineBitmap = new BitmapRef(lineb);
        colorBitmap.retain();
        lineBitmap.retain();
        Log.i("ColorDrawInitTask", "doInBackground start");
        String workId = this.workId;
        BitmapFactory.Options opt;
        opt = new BitmapFactory.Options();
        // Reusing a bitmap through inBitmap needs a mutable decode. This lets the replay image
        // reuse the line bitmap's memory while that bitmap is still referenced and not recycled.
        opt.inMutable = true;
        Bitmap inBitmap;
        if (lineBitmap != null) {
            inBitmap = lineBitmap.refCount.get() <= 0 ? null : lineBitmap.bitmap;
            if (inBitmap == null || inBitmap.isRecycled()) {
                inBitmap = null;
            }
        } else {
            inBitmap = null;
        }
        opt.inBitmap = inBitmap;
        Bitmap _im = BitmapFactory.decodeFile(AppUtils.replayFile(workId).getAbsolutePath(), opt);
        // An unreadable replay file is deleted, and the task then fails through onReplayFailed.
        if (_im == null) {
            AppUtils.replayFile(workId).delete();
        }
        Bitmap image = _im;
        if (image != null) {
            DrawResult finalImage;
            // Stays {1, 1} unless decodeResultFile finds a result of another size; the low-memory
            // path never changes it.
            float[] scale = new float[]{1f, 1f};
            if (RenderConfig.lowMemory) {
                finalImage = new FileDrawResult(
                        AppUtils.resultFile(this.workId),
                        RenderConfig.getScale()
                );
            } else {
                try {
                    Bitmap bitmap2 = decodeResultFile(
                            workId, image.getWidth(), image.getHeight(),
                            scale);
                    // A result that is not a PNG or cannot be decoded aborts the replay.
                    if (bitmap2 != null) {
                        finalImage = new BitmapDrawResult(bitmap2);
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // Checked again here because the caller may have gone away during decoding.
            ReplayCallback rc = callbackRef.get();
            if (rc != null && rc.isAlive()) {
                Bitmap[] outBmp;
                outBmp = new Bitmap[1];
                try {
                    FillColorImageView fillColorImageView = rc.getView();
                    BitmapRef cb = colorBitmap;
                    if (cb != null) {
                        Bitmap colorBmp = cb.refCount.get() <= 0 ? null : cb.bitmap;
                        if (colorBmp != null) {
                            colorBmp.isRecycled();
                        }
                        if (colorBmp == null) {
                            // Without a usable color bitmap, the view starts the replay with no
                            // color source.
                            fillColorImageView.initReplay(image,
                                    (Bitmap) null,
                                    paletteIndex, drawSize, scale, outBmp);
                        } else {
                            fillColorImageView.initReplay(image, AppUtils.colorFile(this.workId),
                                    paletteIndex, drawSize, scale, outBmp);
                        }
                        ReplayResult result = new ReplayResult();
                        result.bitmap = outBmp[0];
                        result.frame = finalImage;
                        return result;
                    } else {
                        ReplayResult result = new ReplayResult();
                        result.bitmap = outBmp[0];
                        result.frame = finalImage;
                        return result;
                    }
                } catch (ClassCastException ignore) {
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(ReplayResult result) {
        ReplayCallback rc = callbackRef.get();
        if (rc != null && rc.isAlive()) {
            if (result == null) {
                rc.onReplayFailed();
            } else {
                rc.onResult(result.frame, result.bitmap);
            }
        }
    }

    /**
     * Decodes the result PNG, scales it to width x height and writes the width and height ratios
     * against the file's own size into retScale. For example, a 2048x2048 file with a 1024x1024
     * replay is scaled down and retScale becomes {0.5, 0.5}. Equal sizes leave retScale untouched.
     */
    private Bitmap decodeResultFile(String filesKey, int width, int height, float[] retScale) {
        String resultFile = AppUtils.resultFile(filesKey).getAbsolutePath();
        Bitmap result = null;
        // original width in the low 16 bits, original height in the high 16 bits
        int packedSize = 0;
        if (resultFile.endsWith("png")) {
            result = BitmapFactory.decodeFile(resultFile, null);
            if (result != null) {
                // Each dimension keeps only its low 16 bits.
                packedSize |= (result.getWidth() & 0xFFFF);
                packedSize |= ((result.getHeight() & 0xFFFF) << 16);
                if (width != result.getWidth() || height != result.getHeight()) {
                    Matrix m = new Matrix();
                    m.postScale(width * 1f / result.getWidth(),
                            height * 1f / result.getHeight());
                    // The true argument turns on filtering while scaling.
                    result = Bitmap.createBitmap(
                            result, 0, 0, result.getWidth(), result.getHeight(), m, true);
                }
            }
        }
        if (result != null) {
            int gw = packedSize & 0xFFFF;
            int gh = (packedSize >> 16) & 0xFFFF;
            if (width != gw || height != gh) {
                retScale[0] = width * 1f / gw;
                retScale[1] = height * 1f / gh;
            }
        }
        return result;
    }
}
