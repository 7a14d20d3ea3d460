/*
 * A zoomable coloring canvas built on a subsampling image view: it shows a source image, draws an
 * edited color layer over it, and overlays a number at each region center still held in the center
 * map. clickEvent turns a tap into a TapBean, and selection changes become region beans; all of
 * them are enqueued on a FillColorMachine2. init or initReplay create that machine once under
 * mSynchronized, and release tears it down. The machine reports back through MachineHandler, whose
 * fill-success message updates ColorDataCore's colored sets and center map and drives the
 * listener's progress callbacks. Clicks, selection and number drawing do nothing until the machine
 * and color data exist.
 */
package com.belrirel.coloring.color.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.belrirel.coloring.color.fill.core.ColorDataCore;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.belrirel.coloring.color.fill.gestures.SubsamplingScaleImageView;
import com.belrirel.coloring.color.filler.CommonBean;
import com.belrirel.coloring.color.filler.FillerBean;
import com.belrirel.coloring.color.filler.RegionChangeBean;
import com.belrirel.coloring.color.filler.RunnableBean;
import com.belrirel.coloring.color.filler.RegionSetBean;
import com.belrirel.coloring.color.filler.RegionBean;
import com.belrirel.coloring.color.filler.RegionColorBean;
import com.belrirel.coloring.color.filler.TapBean;

import e.j.a.k.data.model.PointData;
import render.config.RenderConfig;
import app.color.fill.draw.BitmapDrawResult;
import app.color.fill.draw.DrawResult;
import app.color.fill.draw.FileDrawResult;
import app.common.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Overrides drawColorLayer and drawNumbers from the base view, so each frame paints mEditedBitmap
 * and then the numbers. Touch input also reaches FillColorViewTouchListener before the base
 * gestures see it.
 */
public class FillColorImageView extends SubsamplingScaleImageView {

    public String TAG = "FillColorImageView";

    /**
     * When false, drawNumbers draws nothing, including the number tips.
     */
    public boolean numberEnable = true;

    public Bitmap mDisplayBitmap;

    /**
     * Bitmap the machine is configured to paint into, drawn by drawColorLayer each frame. It is
     * either the caller's mutable bitmap or a new ARGB_8888 bitmap of the same size.
     */
    public Bitmap mEditedBitmap;

    public FillColorViewTouchListener mListener;

    /**
     * Null means no color block is selected, and clickEvent then only notifies the listener.
     * selectBlock sets it together with mSelectedColor.
     */
    public Integer mSelectedBlockNo;
    public Integer mSelectedColor;

    public FillColorMachine2 mMachine;

    /**
     * Lock held by init, initReplay, release and submitRegionBean around their creation, use or
     * teardown of mMachine.
     */
    public Object mSynchronized = new Object();

    /**
     * Run by the handler when message 5 arrives; may be null.
     */
    public Runnable mRunnable;

    /**
     * Screen width from the display metrics, or 0 without a context. Numbers whose mapped x falls
     * outside 0..widthPixels are skipped.
     */
    public int widthPixels;

    public int heightPixels;

    /**
     * 区域数量超过3000时为true
     */
    public boolean isHighPerformance;

    /**
     * 高性能模式下按下时为true
     * 当为true时，不绘制编号
     */
    public boolean isPressState;

    /**
     * Created in init with the no-argument Handler constructor, so machine messages are handled on
     * the looper of the thread that constructed the view.
     */
    public MachineHandler handler;

    /**
     * Mid gray that clearRegionColor writes into the uncolored regions of a newly selected color.
     */
    public static final int BACKGROUND_COLOR = Color.parseColor("#808080");

    /**
     * When false, dispatchTouchEvent swallows every event. tipFunction turns it off for the length
     * of its animation.
     */
    public boolean enableTouch = true;

    public RectF textureRect;

    /**
     * Text paint for numbers. init creates it antialiased, setTextureBmp replaces it, and
     * setTextureBmp(null) and stopAndClearPaint set it to null.
     */
    public Paint mPaint;
    public Bitmap mBaseBitmap;
    /**
     * Set only by init when encodeStyle is 2, either to the restored image or to null.
     */
    public Bitmap mColoredBitmap;
    /**
     * 编号文字大小的最小值和最大值
     */
    public int minTextSize;
    /**
     * init sets both bounds from screen density at the same time it builds ColorDataCore.
     */
    public int maxTextSize;
    /**
     * 每个文字大小下 "99" 的宽度
     */
    public int[] numberWidths;
    /**
     * 本机像素密度
     */
    public float screenDensity;

    /**
     * Holds region centers, colored sets and per-color region data. It stays null until init has
     * both a center map and an area map, and most queries return null or -1 until then.
     */
    public ColorDataCore mColorDataCore;

    public boolean isReplayDialog;

    private void fillError() {
        Log.i(TAG, "fill wrong callback");
        colorByNumListener.onFillColorError();
    }

    public ColorByNumListener colorByNumListener;
    public int dpi;
    public int numSize;

    public void setColorByNumListener(ColorByNumListener colorByNumListener) {
        this.colorByNumListener = colorByNumListener;
    }

    public FillColorImageView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public FillColorImageView(Context context) {
        super(context);
        init();
    }

    /**
     * Screen size is read once here and stays 0 when there is no context. Double tap is turned off
     * for this view.
     */
    private void init() {
        if (getContext() != null) {
            widthPixels = AppUtils.getDisplayMetrics(getContext()).widthPixels;
        } else {
            widthPixels = 0;
        }
        if (getContext() != null) {
            heightPixels = AppUtils.getDisplayMetrics(getContext()).heightPixels;
        } else {
            heightPixels = 0;
        }
        mListener = new FillColorViewTouchListener(this);
        setDoubleTapEnabled(false);
        handler = new MachineHandler(this);

        {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }

        screenDensity = getResources().getDisplayMetrics().density;
    }

    /**
     * 将给定区域换算后局部重绘
     */
    public void event(int left, int top, int right, int bottom) {
        // rectF is a shared field, so it is reused on every call rather than allocated. The +1 on
        // right and bottom covers what the int casts truncate: a right edge of 40.7 becomes 41.
        rectF.set(left, top, right, bottom);
        toSourceRect(rectF);
        postInvalidate((int) rectF.left, (int) rectF.top, (int) rectF.right + 1, (int) rectF.bottom + 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means neither the listener nor the base gestures
        // see the event.
        if (!enableTouch) {
            return false;
        }

        // The listener sees each event first, before the pressed state changes and before the base
        // view handles gestures.
        mListener.onTouch(this, ev);
        // The pressed state is set only in high-performance mode, on ACTION_DOWN. It is cleared on
        // UP or CANCEL in every mode. While it is set, drawNumbers skips all numbers.
        if (isHighPerformance && ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() == MotionEvent.ACTION_DOWN) {
            isPressState = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isPressState = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Turns a tap into a TapBean for the selected block and enqueues it. It returns false without
     * enqueuing when nothing is selected, when no machine exists, or when the running state is
     * false and the listener's onMachineBusy returns true. Otherwise the listener gets onColoring
     * before the enqueue and the method returns true.
     */
    public boolean clickEvent(int singleClickX, int singleClickY) {
        Log.i(TAG, "Click " + singleClickX + "," + singleClickY);
        if (mSelectedBlockNo == null) {
            colorByNumListener.unSelectedColor();
            return false;
        }

        TapBean regionTask = new TapBean();
        regionTask.blockNo = mSelectedBlockNo;
        regionTask.blockColor = mSelectedColor;
        regionTask.x = (singleClickX);
        regionTask.y = (singleClickY);

        if (mMachine != null) {
            if (!mMachine.getRunningState()) {
                Log.i(TAG, "try fill color when mMachine is busy");
                if (colorByNumListener.onMachineBusy()) {
                    return false;
                }
            }

        } else {
            return false;
        }

        colorByNumListener.onColoring();
        submitBean(regionTask, true);
        return true;
    }

    /**
     * Does nothing without color data, when both old and new are null, or when the same block is
     * reselected. Otherwise the previous block number is handed on, so its colored regions are
     * resubmitted and the new block's uncolored regions are reset.
     */
    public void selectBlock(Integer newSelectBlockNo, int oldBlockColor) {
        if (mColorDataCore == null) return;

        if (mSelectedBlockNo == null && newSelectBlockNo == null) return;
        if (mSelectedBlockNo != null && mSelectedBlockNo.equals(newSelectBlockNo)) return;

        Integer last = mSelectedBlockNo;
        mSelectedBlockNo = newSelectBlockNo;
        mSelectedColor = oldBlockColor;
        perfromLastAndChain(last, newSelectBlockNo);
    }

    /**
     * Runs on the handler for message 3, with arg1 as the color and arg2 as the region. Adding the
     * region to the color's set and removing its center stops drawNumbers from drawing its number;
     * a repeated region leaves the set size unchanged. Example: a color with 5 regions and 4 done
     * reaches now = 5 = totalCount, so it joins the finished set and onOneColorAllFinish reports
     * the finished count against the total. A null set ends the method before any listener call.
     */
    private void fillSuccess(int the_color, int regionNo) {
        Log.i(TAG, "fillSuccess-" + the_color + ",");
        Set<Integer> set = mColorDataCore.getColoringState().getColoredRegionNum(the_color);
        if (set == null) {
            return;
        }

        set.add(regionNo);
        mColorDataCore.getColoringState().removeCenter(regionNo);

        int totalCount = mColorDataCore.getmPicData().getSingleColorSeletionSize(the_color);
        int now = set.size();
        colorByNumListener.onFillColorSuccess(the_color, now, totalCount);
        if (totalCount == now) {
            mColorDataCore.getColoringState().addAllFinishSet(the_color);
            colorByNumListener.onOneColorAllFinish(mColorDataCore.getColoringState().getAllFinishSetSize(), mColorDataCore.getmPicData().getColorSeletionSize());
        }
    }

    @Override
    public void doClear() {
        super.doClear();
    }

    public void clearMachineQueue() {
        if (mMachine != null) {
            mMachine.clearQueue();
        }
    }

    public void clearQueue() {
        if (mMachine != null) {
            mMachine.clearQueue();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Shares a lock with init, initReplay and submitRegionBean, so the machine cannot be
        // cleared while it is being built or used in those places.
        synchronized (mSynchronized) {
            if (mMachine != null) {
                mMachine.doClear();
                mMachine = null;
            }
        }
    }

    /**
     * Unlike release, this keeps the machine instance and does not take the lock.
     */
    public void stopMachine() {
        if (mMachine != null) {
            mMachine.clearAll();
        }
    }

    /**
     * Returns 0 when no machine exists.
     */
    public int getCurrentQueenSize() {
        return mMachine == null ? 0 : mMachine.getQueueSize();
    }

    public Set<Integer> getRegionWithPosition(int color, boolean is) {
        if (mColorDataCore == null) {
            return null;
        }
        return mColorDataCore.getRegionWithPosition(color, is);
    }

    public HashMap<Integer, FillerBean> getAreaMap() {
        if (mMachine != null) {
            return mMachine.getFillerMap();
        }
        return null;
    }

    public List<RegionBean> getExecutedTask() {
        if (machineIsAlive()) {
            return mMachine.getFilledRegions();
        } else {
            return null;
        }
    }

    /**
     * Returns the machine's color count, or -1 when there is no machine.
     */
    public int getEditState() {
        if (machineIsAlive()) {
            return mMachine.getColorCount();
        } else {
            return -1;
        }
    }

    public Integer getSelectedBlockNo() {
        return mSelectedBlockNo;
    }

    public FillColorMachine2 getMachine() {
        return mMachine;
    }

    /**
     * 处理runnable任务
     *
     * @param runnableBean
     */
    public void submitRunnable(RunnableBean runnableBean) {
        // The bean is dropped without notice when no machine exists.
        if (mMachine != null) {
            mMachine.enqueue(runnableBean);
        }
    }

    /**
     * 根据区块号切色
     */
    private void perfromLastAndChain(Integer last, Integer newRes) {
        // The previous selection's colored regions go to the machine first as a RegionSetBean.
        // With no previous selection, submitColorSet does nothing.
        submitColorSet(last);
        if (newRes == null) return;

        // Every region listed for the new color is checked, and only those not yet colored are
        // reset to the background.
        Set<Integer> clearSet = mColorDataCore.getmPicData().getSingleColorSeletionSet(newRes);
        for (int rId : clearSet) {
            clearRegionColor(newRes, rId);
        }
    }

    /**
     * 若此区域尚未填色，则把此区域置为背景色
     *
     * @param rId
     */
    private void clearRegionColor(int the_color, int rId) {
        if (!mColorDataCore.getColoringState().hasColored(the_color, rId)) {
            RegionColorBean bean = new RegionColorBean();
            bean.mRegionColor = BACKGROUND_COLOR;
            bean.mRegionId = rId;
            if (mMachine != null)
                mMachine.enqueue(bean);
        }
    }

    private void submitColorSet(Integer colorSetNo) {
        if (mMachine != null && colorSetNo != null) {
            Set<Integer> colorSet = mColorDataCore.getColoringState().copyColoredRegion(colorSetNo);
            RegionSetBean regionSetBean = new RegionSetBean();
            regionSetBean.integerSet = colorSet;
            submitBean(regionSetBean, false);
        }
    }

    public void submitRegionBean(RegionBean regionBean, int oldColor, int curColor) {
        // Wraps the region with its start and end colors. The change is dropped when either the
        // region or the machine is null.
        synchronized (mSynchronized) {
            if (regionBean != null && mMachine != null) {
                RegionChangeBean bean = new RegionChangeBean();
                bean.region = regionBean;
                bean.startColor = oldColor;
                bean.endColor = curColor;
                submitBean(bean, false);
            }
        }
    }

    /**
     * Null beans and a missing machine are ignored.
     */
    private void submitBean(CommonBean bean, boolean isClick) {
        if (mMachine != null && bean != null) {
            mMachine.enqueue(bean);
        }
    }

    public Bitmap getDisplayBitmap() {
        return mDisplayBitmap;
    }

    public Bitmap getEditedBitmap() {
        return mEditedBitmap;
    }

    public void setNumberEnable(boolean numberEnable) {
        this.numberEnable = numberEnable;
    }

    /**
     * A non-null texture replaces mPaint, which drawNumbers also uses, so numbers are then drawn
     * with the repeating texture shader. Null clears it, and drawNumbers later falls back to a
     * plain Paint.
     */
    public void setTextureBmp(Bitmap textureBmp) {
        if (textureBmp == null) {
            mPaint = null;
            textureRect = null;
        } else {
            mPaint = new Paint();
            mPaint.setShader(new BitmapShader(textureBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            mPaint.setFilterBitmap(true);
            textureRect = new RectF();
        }
    }

    @Override
    public void drawColorLayer(Canvas canvas, Matrix matrix, Paint paint, boolean isTile, float s2v, float offset) {
        // A missing or recycled edited bitmap draws nothing, so the frame shows only the base
        // image.
        if (mEditedBitmap != null && !mEditedBitmap.isRecycled()) {
            canvas.drawBitmap(mEditedBitmap, matrix, paint);
        }
    }

    @Override
    public void drawNumbers(Canvas canvas, Matrix matrix, Paint paint, boolean isTile, float s2v, float offset) {
        // Numbers are drawn only once color data exists and numberEnable is on.
        if (mColorDataCore != null && numberEnable) {
            if (isHighPerformance && isPressState) {
                return;
            }
            matrix.getValues(matrixValues);
            // Only the X scale is read, so text size follows horizontal zoom.
            float scale = matrixValues[Matrix.MSCALE_X];
            // The entries are the centers still unfilled; fillSuccess removes a region's entry
            // once it is colored.
            Iterator<Map.Entry<Integer, ColorDataCore.SingleCmapClass>> iterator = mColorDataCore.getColoringState().getCenterMap().entrySet().iterator();
            for (; iterator.hasNext(); ) {
                Map.Entry<Integer, ColorDataCore.SingleCmapClass> entry = iterator.next();
                ColorDataCore.SingleCmapClass singleCmapClass = entry.getValue();
                int number = singleCmapClass.numText;
                // A negative numText marks a center that gets no number.
                if (number < 0) {
                    continue;
                }
                PointData pointData = singleCmapClass.singleCmap;
                if (pointData == null) {
                    continue;
                } else {
                    mPoint[0] = pointData.x;
                    mPoint[1] = pointData.y;
                    // Maps the center from image coordinates to view coordinates through the
                    // current matrix. Points outside the screen bounds are skipped.
                    matrix.mapPoints(mappedPoint, mPoint);
                    float x = mappedPoint[0];
                    float y = mappedPoint[1];
                    if (x < 0 || x > widthPixels) {
                        continue;
                    }
                    if (y < 0 || y > heightPixels) {
                        continue;
                    }

                    // Example: size 6 at scale 1.5 gives 18. At density 2, minTextSize is 8, so a
                    // computed 7 is bumped to 12 and still drawn. Densities of 4 and above get no
                    // bump.
                    int tmpSize = (int) (pointData.size * scale * 2);
                    if (tmpSize <= minTextSize && (int) screenDensity <= 3) {
                        tmpSize = tmpSize + 5;
                    }
                    // Numbers are drawn only above the minimum size and are capped at maxTextSize.
                    // mPaint is recreated here because setTextureBmp(null) and stopAndClearPaint()
                    // set it to null.
                    if (tmpSize > minTextSize) { // 最小值
                        if (mPaint == null) {
                            mPaint = new Paint();
                        }
                        tmpSize = tmpSize > maxTextSize ? maxTextSize : tmpSize;
                        int width;
                        // numText is zero-based and shown plus one. So numText 8 prints "9" and is
                        // measured as one digit, while numText 9 prints "10" and is measured as
                        // "99".
                        if (number < 9) {
                            mPaint.setTextSize(tmpSize);
                            width = (int) mPaint.measureText("9");
                        } else {
                            mPaint.setTextSize(tmpSize);
                            width = (int) mPaint.measureText("99");
                        }

                        number++;
                        String text = String.valueOf(number);
                        // Centers the text horizontally on the point using half the measured
                        // width, and moves the baseline down by half the text size. Both halves
                        // use integer division, so a width of 15 gives 7.
                        canvas.drawText(text, mappedPoint[0] - width / 2, mappedPoint[1] + tmpSize / 2, mPaint);
                    }
                }
            }

            drawNumTips(canvas, matrix, isTile, s2v, offset);
        }
    }

    private void measureNumberWidths() {
        {
            // One entry per text size from minTextSize to maxTextSize inclusive. For example, 12
            // to 96 gives 85 widths of "99". Requires mPaint to be non-null.
            int count = maxTextSize - minTextSize + 1;
            numberWidths = new int[count];
            for (int i = 0; i < count; ++i) {
                mPaint.setTextSize(minTextSize + i);
                numberWidths[i] = (int) mPaint.measureText("99");
            }
        }
    }

    private void drawNumTips(Canvas canvas, Matrix matrix, boolean isTile, float s2v, float offset) {
        isBaseParamSet();
    }

    /**
     * Scratch arrays reused by drawNumbers for every center, so no arrays are allocated while
     * drawing.
     */
    public float[] matrixValues = new float[9];
    public float[] mappedPoint = new float[2];
    public float[] mPoint = new float[2];

    /**
     * -1 until setDrawable sets 2 for a file source or 1 for a bitmap. setMaxScale picks its
     * divisor from it.
     */
    public int originStyle = -1;

    public int getOriginStyle() {
        return originStyle;
    }

    /**
     * 根据解析结果设置显示的图片
     */
    public void setDrawable(DrawResult drawResult) {
        // A null result recycles the view and leaves originStyle unchanged.
        if (drawResult == null) {
            this.recycle();
            return;
        }
        if (drawResult instanceof FileDrawResult) {
            FileDrawResult fileDrawResult = (FileDrawResult) drawResult;
            File cacheFile = fileDrawResult.file;
            float scale = fileDrawResult.scale;

            // The decoders are installed before setImage, so the file is loaded through them with
            // the given scale.
            this.setBitmapDecoderFactory(new BitmapDecoder(cacheFile, scale));
            this.setRegionDecoderFactory(new RegionDecoder(cacheFile, scale));
            this.setImage(ImageSource.uri(cacheFile.getAbsolutePath()));

            originStyle = 2;
        } else if (drawResult instanceof BitmapDrawResult) {
            BitmapDrawResult bitmapDrawResult = (BitmapDrawResult) drawResult;
            this.setImage(ImageSource.bitmap(bitmapDrawResult.bitmap));
            originStyle = 1;
        }

        // Other DrawResult types set no image, but still reset the max scale using the current
        // originStyle.
        setMaxScale();
    }

    /**
     * The max scale is the screen's horizontal dpi divided by a per-source divisor: 40 for files,
     * 80 for bitmaps, 160 otherwise. At xdpi 320 that gives 8, 4 or 2. Only file sources also set
     * a minimum tile dpi of 120.
     */
    private void setMaxScale() {
        int MINIMUM_TILE_DPI;
        int MAXIMUM_TILE_DPI;
        if (originStyle == 2) { //file
            MINIMUM_TILE_DPI = 120;
            MAXIMUM_TILE_DPI = 40;
            this.setMinimumTileDpi(MINIMUM_TILE_DPI);
        } else if (originStyle == 1) { //bitmap
            MAXIMUM_TILE_DPI = 80;
        } else {
            MAXIMUM_TILE_DPI = 160;
        }

        float dpi = this.getResources().getDisplayMetrics().xdpi;
        this.setMaxScale(dpi / MAXIMUM_TILE_DPI);
    }

    /**
     * Shared scratch rectangle that every call to event reuses.
     */
    public RectF rectF = new RectF();

    /**
     * Works in place on sRect. In low-memory mode the coordinates are doubled first; then all of
     * them are multiplied by RenderConfig's scale before the view-to-source mapping. Example: left
     * 10 with low memory and scale 0.5 becomes 10 * 2 * 0.5 = 10 before viewToSourceX.
     */
    private void toSourceRect(RectF sRect) {

        float left = sRect.left;
        float top = sRect.top;
        float right = sRect.right;
        float bottom = sRect.bottom;

        if (RenderConfig.lowMemory) {
            left *= 2;
            top *= 2;
            right *= 2;
            bottom *= 2;
        }

        float s = RenderConfig.getScale();
        sRect.left = viewToSourceX(left * s);
        sRect.top = viewToSourceY(top * s);
        sRect.right = viewToSourceX(right * s);
        sRect.bottom = viewToSourceY(bottom * s);
    }

    public void onBitmapsSet(Bitmap baseBitmap, Bitmap originBmp) {

    }

    @WorkerThread
    public void initReplay(@NonNull Bitmap baseBitmap, @Nullable Bitmap colored, int encodeStyle, int encodeSize, @NonNull float[] mScale, @Nullable Bitmap[] editedBmp) {
        // Replay with an already decoded colored bitmap; no file is read.
        this.initReplay(baseBitmap, null, colored, encodeStyle, encodeSize, mScale, editedBmp);
    }

    @WorkerThread
    public void initReplay(@NonNull Bitmap baseBitmap, @Nullable File colorFile, int encodeStyle, int encodeSize, @NonNull float[] mScale, @Nullable Bitmap[] editedBmp) {
        // Replay that decodes the colored image from colorFile if the file exists.
        this.initReplay(baseBitmap, colorFile, null, encodeStyle, encodeSize, mScale, editedBmp);
    }

    @WorkerThread
    private void initReplay(@NonNull Bitmap baseBitmap, @Nullable File colorFile, @Nullable Bitmap colored, int encodeStyle, int encodeSize, @NonNull float[] mScale, @Nullable Bitmap[] editedBmp) {
        // Marks this view as a replay before any setup, even when a machine already exists and
        // nothing else happens.
        isReplayDialog = true;
        int width = baseBitmap.getWidth();
        int height = baseBitmap.getHeight();

        // The target size is scaled per axis by mScale before the tile scales are derived, so a
        // target of 1000 with mScale 0.5 becomes 500.
        int[] size = AppUtils.computeTargetSize(encodeStyle, encodeSize);
        size[0] = (int) (size[0] * mScale[0]);
        size[1] = (int) (size[1] * mScale[1]);
        computeTileScale(width, height, size[0], size[1]);

        synchronized (mSynchronized) {
            // Setup runs only the first time. When a machine is already present, the call only
            // updates the tile scales and the replay flag.
            if (mMachine == null) {
                mEditedBitmap = null;
                mMachine = new FillColorMachine2(this, false);
                mMachine.initMainThread();
                mMachine.setBitmaps(null, baseBitmap);
                // Decoding may use baseBitmap as the decode target when it is mutable.
                if (colored == null && colorFile != null && colorFile.exists()) {
                    colored = decodeColoredBitmap(colorFile, baseBitmap);
                }
                // Without a colored image, a mutable base bitmap becomes the edited bitmap itself.
                // An immutable one is recycled after it has been passed to setBitmaps.
                if (colored == null) {
                    if (baseBitmap.isMutable()) {
                        mEditedBitmap = baseBitmap;
                    } else {
                        baseBitmap.recycle();
                    }
                }
                // Every other case gets a fresh ARGB_8888 bitmap of the base size.
                if (mEditedBitmap == null) {
                    mEditedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }

                mMachine.configure(mEditedBitmap, true, -1);
                mMachine.setupWithRegions(colored, (List<RegionBean>) null);
                // editedBmp is an out-parameter. Slot 0 receives the colored bitmap when one
                // exists and is left untouched otherwise.
                if (editedBmp != null && colored != null) {
                    editedBmp[0] = colored;
                }
                // The handler is attached last, after the machine is configured and set up.
                mMachine.setHandler(handler);
            }
        }
    }

    /**
     * Derives per-axis scales as bitmap size over target size: a 2048x1536 bitmap with a 1024x768
     * target gives 2.0 on both axes. Normally the minimum and default scales are equal. In
     * low-memory mode the minimum is also divided by RenderConfig's scale, so with scale 0.5 the
     * minimum is 4.0 while the default stays 2.0.
     */
    @AnyThread
    private void computeTileScale(int width, int height, int dfWidth, int dfHeight) {
        int[] dfSize = new int[2];
        float[] dfScales = new float[2];
        float[] minScales = new float[2];

        if (RenderConfig.lowMemory) {
            float factor = 1 / RenderConfig.getScale();
            minScales[0] = factor * width / dfWidth;
            minScales[1] = factor * height / dfHeight;

            dfScales[0] = width / (float) dfWidth;
            dfScales[1] = height / (float) dfHeight;

            dfSize[0] = dfWidth;
            dfSize[1] = dfHeight;

            setScaleFactors(minScales, dfScales, dfSize);
        } else {
            minScales[0] = width / (float) dfWidth;
            minScales[1] = height / (float) dfHeight;

            dfSize[0] = dfWidth;
            dfSize[1] = dfHeight;

            dfScales[0] = minScales[0];
            dfScales[1] = minScales[1];

            setScaleFactors(minScales, dfScales, dfSize);
        }
    }

    /**
     * Normal setup. It builds the machine once under the lock, gives it the area map and bitmaps,
     * and may restore colored state from colorFile. When region centers and areas are known, it
     * then builds ColorDataCore, the text size bounds and the performance mode. A second call
     * while a machine exists only recomputes the tile scales.
     */
    public void init(@Nullable Bitmap baseBitmap, @NonNull Bitmap editedBmp, @Nullable File colorFile, @Nullable List<RegionBean> colors, HashMap<Integer, PointData> centerMap, HashMap<Integer, Set<Integer>> areaMap, boolean hasFilterRegion, int encodeStyle, int encodeParam) {
        int width = editedBmp.getWidth();
        int height = editedBmp.getHeight();

        int[] size = AppUtils.computeTargetSize(encodeStyle, encodeParam);
        computeTileScale(width, height, size[0], size[1]);
        synchronized (mSynchronized) {
            if (mMachine == null) {
                Bitmap colored = null;
                mMachine = null;
                mEditedBitmap = null;
                mMachine = new FillColorMachine2(this, hasFilterRegion);
                mMachine.initMainThread();
                long s = System.currentTimeMillis();
                // The area sets go to the machine before the bitmaps.
                mMachine.setColorSets(areaMap);
                mMachine.setBitmaps(baseBitmap, editedBmp);
                // Only encodeStyle 2 restores a colored image from file. A decoded image whose
                // width differs from the edited bitmap is dropped, leaving colored null.
                if (encodeStyle == 2) {

                    Bitmap decoded = decodeColoredBitmap(colorFile, editedBmp);
                    if (decoded == null || decoded.getWidth() == width) {
                        colored = decoded;
                    }
                    mColoredBitmap = colored;
                }
                // As in initReplay, a missing colored image lets a mutable editedBmp serve
                // directly as the edited bitmap.
                if (colored == null) {
                    if (editedBmp.isMutable()) {
                        mEditedBitmap = editedBmp;
                    } else {
                        editedBmp.recycle();
                    }
                }
                if (mEditedBitmap == null) {
                    mEditedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                }
                mMachine.configure(mEditedBitmap, true, -1);
                mMachine.setupWithRegions(colored, colors);
                // Centers reported by the machine replace any passed-in centers, and regions
                // without a center are pruned from areaMap.
                String fillerInfo = mMachine.getFillerInfo();
                if (fillerInfo != null && fillerInfo.length() > 0) {
                    if (centerMap == null) {
                        centerMap = new HashMap<>();
                    }
                    parseAreaMap(fillerInfo, areaMap, centerMap);
                }
                mMachine.setHandler(handler);
                // Without both maps no ColorDataCore is made, so numbers, selection and progress
                // queries stay inactive.
                if (centerMap != null && areaMap != null) {

                    // Density 3 gives text sizes 12 to 96. Density 3.5 still counts as 3 and gives
                    // 14 to 112. Density 4 gives 24 to 128.
                    if ((int) screenDensity <= 3) {
                        minTextSize = (int) (screenDensity * 4);
                        maxTextSize = (int) (screenDensity * 32);
                    } else {
                        minTextSize = (int) (screenDensity * 6);
                        maxTextSize = (int) (screenDensity * 32);
                    }

                    mColorDataCore = new ColorDataCore();
                    mColorDataCore.initFromBeans(centerMap, areaMap, colors);
                    // More than 3000 centers turns on high-performance mode, in which numbers are
                    // hidden while a finger is down.
                    int count = centerMap.keySet().size();
                    if (count > 3000) {
                        Log.w(TAG, "area count = " + count + " > 3000, use high performance mode");
                        isHighPerformance = true;
                    } else {
                        Log.i(TAG, "area count = " + count + " <= 3000, use normal performance mode");
                        isHighPerformance = false;
                    }
                    mMachine.setPicData(mColorDataCore.getmPicData());
                    // The picture data is given to the machine before prepare.
                    mMachine.prepare();
                }
            }
        }
    }

    /**
     * 解析各区域中心点信息，格式为 "区域号,x,y,大小"，以 | 分隔
     * optMap非空时，只保留其中包含的区域，并从optMap中移除没有中心点的区域
     */
    private void parseAreaMap(String center, HashMap<Integer, Set<Integer>> optMap, HashMap<Integer, PointData> centerMap) {
        // centerMap is cleared first, so on return it holds only what this string supplies.
        centerMap.clear();
        HashMap<Integer, Integer> includeMap = null;
        int regionNum;
        int regionColor;

        // includeMap inverts optMap to region -> color. A region listed under two colors keeps
        // whichever color is iterated last.
        if (optMap != null) {
            includeMap = new HashMap<>();
            for (Map.Entry<Integer, Set<Integer>> entry : optMap.entrySet()) {
                int color = entry.getKey();
                for (int rId : entry.getValue()) {
                    includeMap.put(rId, color);
                }
            }
        }

        int x;
        int y;
        int s;
        String[] areas = center.split("\\|");
        for (String areaUnit : areas) {
            String[] pointAttr = areaUnit.split(",");
            // Example: "12,100,200,8|13,5" puts region 12 at (100, 200) with size 8, and skips
            // "13,5" for having fewer than four fields. A non-numeric field makes Integer.valueOf
            // throw NumberFormatException out of this method. A repeated region number keeps its
            // last entry.
            if (pointAttr == null || pointAttr.length < 4) {
                continue;
            }
            regionNum = Integer.valueOf(pointAttr[0]);
            if (includeMap != null && includeMap.get(regionNum) == null) {
                continue;
            }
            x = Integer.valueOf(pointAttr[1]);
            y = Integer.valueOf(pointAttr[2]);
            s = Integer.valueOf(pointAttr[3]);
            centerMap.put(regionNum, new PointData(x, y, s));
        }
        // Regions in optMap that got no center are removed from their color's set. A color left
        // with no regions is removed entirely, so the area data then holds only regions that have
        // a center.
        if (optMap != null) {
            for (Map.Entry<Integer, Integer> entry : includeMap.entrySet()) {
                regionColor = entry.getValue();
                regionNum = entry.getKey();
                if (centerMap.get(regionNum) == null) {
                    Set<Integer> optSet = optMap.get(regionColor);
                    optSet.remove(regionNum);
                    if (optSet.size() == 0) {
                        optMap.remove(regionColor);
                    }
                }
            }
        }
    }

    /**
     * Clears the machine's work but keeps the instance. With mPaint null, the next drawNumbers
     * creates a plain Paint, dropping any texture.
     */
    public void stopAndClearPaint() {
        if (mMachine != null) {
            mMachine.clearAll();
        }

        mPaint = null;
    }

    private void runFirstAreaCallback() {
        if (mRunnable != null) {
            mRunnable.run();
        }
    }

    public void setOnFillFirstAreaCallback(Runnable runnable) {
        mRunnable = runnable;
    }

    /**
     * Returns -1 when no color data exists; getBlockCount below does the same.
     */
    public int getEditedRegionNum(int no) {
        if (mColorDataCore != null) {
            return mColorDataCore.getColoringState().getEditedNum(no);
        } else return -1;
    }

    public int getBlockCount() {
        if (mColorDataCore != null) {
            return mColorDataCore.getmPicData().getColorSeletionSize();
        } else return -1;
    }

    public int[] getFillCompleteBlocks() {
        if (mColorDataCore != null) {
            return mColorDataCore.getColoringState().getAllFinishArray();
        }
        return null;
    }

    public boolean machineIsAlive() {
        return mMachine != null;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    /**
     * Animates to the center of block blockNo. Does nothing when the data, the center or the base
     * parameters are missing.
     */
    public void tipFunction(int blockNo) {
        if (mColorDataCore == null) {
            Log.i(TAG, "animate to area while data=null");
            return;
        }
        ColorDataCore.PicData picData = mColorDataCore.getmPicData();
        if (picData == null) {
            Log.i(TAG, "animate to area while data=null");
            return;
        }

        PointData center = picData.getSingleCmap(blockNo);
        if (center == null) {
            Log.i(TAG, "animate to area while center=null");
            return;
        }

        float centerX = center.x;
        float centerY = center.y;

        if (!isBaseParamSet()) {
            Log.i(TAG, "BAD logic, base param not set");
            return;
        }
        // The center is stored in region-data coordinates and divided by this factor to get source
        // coordinates, so x 300 with factor 1.5 becomes 200.
        float[] factor = getSource2regionFactor();
        centerX = (int) (centerX / factor[0]);
        centerY = (int) (centerY / factor[1]);
        // Zoom is capped at 4 or the view's max scale, whichever is lower.
        float targetScale = Math.min(4, getMaxScale());
        AnimationBuilder builder = animateScaleAndCenter(targetScale, new PointF(centerX, centerY));
        if (builder == null) {
            Log.i(TAG, "view not ready");
        } else {
            // 动画期间禁止触摸，结束或被打断时恢复
            setEnableTouch(false);
            // The user cannot interrupt the animation, and it lasts 1000 ms.
            builder.withInterruptible(false).withDuration(1000)
                    .withOnAnimationEventListener(new OnAnimationEventListener() {
                        @Override
                        public void onComplete() {
                            setEnableTouch(true);
                        }

                        @Override
                        public void onInterruptedByNewAnim() {
                            setEnableTouch(true);
                        }

                        @Override
                        public void onInterruptedByUser() {
                            setEnableTouch(true);
                        }
                    }).start();
        }
    }

    public Bitmap getColoredBitmap() {
        return mColoredBitmap;
    }

    /**
     * Reads the whole file, lets the machine consume its header, and decodes the rest as
     * ARGB_8888. A mutable in is offered as the decode target.
     */
    @AnyThread
    public Bitmap decodeColoredBitmap(final File colorFile, Bitmap in) {
        Bitmap result = null;
        // Returns null when there is no machine, when there is no file or it is missing or
        // unreadable, or when the bytes do not decode. The machine must exist before this is
        // called.
        if (mMachine != null && colorFile != null && colorFile.exists()) {
            byte[] colorBytes = null;
            if (colorFile.exists() && colorFile.isFile()) {
                try {
                    FileInputStream inputStream = new FileInputStream(colorFile);
                    colorBytes = AppUtils.readBytes(inputStream);
                    inputStream.close();
                } catch (FileNotFoundException e) {
                    colorBytes = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    colorBytes = null;
                }
            }
            if (colorBytes != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // With in as the decode target, the result may be that same bitmap object.
                if (in != null && in.isMutable()) {
                    options.inBitmap = in;
                }
                // 文件开头的数据由machine处理，返回图片数据的起始位置
                int res = mMachine.fillFromBytes(colorBytes, colorBytes.length);
                try {
                    result = BitmapFactory.decodeByteArray(colorBytes, res, colorBytes.length - res, options);
                } catch (IllegalArgumentException e) {
                    // If the decode target is rejected, decoding is retried once into a new
                    // bitmap. Without a decode target, the exception leaves the result null.
                    if (options.inBitmap != null) {
                        result = BitmapFactory.decodeByteArray(colorBytes, res, colorBytes.length - res);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Holds the view weakly, so queued messages do not keep the view alive. Messages that arrive
     * after it is collected are dropped.
     */
    public static class MachineHandler extends Handler {
        public Reference<FillColorImageView> reference;

        public MachineHandler(FillColorImageView view) {
            this.reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FillColorImageView imageView = reference.get();
            if (imageView != null) {
                // Code 3 reports a fill with arg1 as the color and arg2 as the region, 4 a failed
                // fill, and 5 the first filled area. Other codes are ignored.
                switch (msg.what) {
                    case 3:
                        imageView.fillSuccess(msg.arg1, msg.arg2);
                        break;
                    case 4:
                        imageView.fillError();
                        break;
                    case 5:
                        imageView.runFirstAreaCallback();
                        break;
                }
            }
        }
    }
}
