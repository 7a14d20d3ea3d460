/*
 * Wraps the native pbn-lib fill engine behind FillColorInterface: the constructor takes a program
 * handle from nNewProgram, and each method, guarded by the volatile runningState flag, flattens
 * its Java beans into int arrays and forwards them with that handle. Bitmaps go in through
 * setColorBitmap, setFillBitmap and setOutlineBitmap, and the last is also kept in editBitmap so
 * getResultBitmap can return it; taps flow through findRegionAt into isRegionFilled.
 * transparentMode decides whether applyRegionColor uses nFillForTransparent or a colour fill.
 * invalidateCache ends the run and frees the handle, after which every guarded method returns
 * null, false or an empty string, or does nothing.
 */
package com.minovex.color.fill.filler;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.belrirel.coloring.color.fill.core.ColorDataCore;
import com.belrirel.coloring.color.filler.FillColorInterface;
import com.belrirel.coloring.color.filler.FillerBean;
import com.belrirel.coloring.color.filler.RegionBean;
import com.belrirel.coloring.color.filler.RegionColorBean;
import com.belrirel.coloring.color.filler.TapBean;

import e.j.a.k.data.model.PointData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>基于原生库 pbn-lib 的填色实现，支持透明填充</p>
 */
public class FillColorFillerN2 implements FillColorInterface {
    /**
     * Owned by this instance. It is freed only by invalidateCache, once, which sets it to 0, and
     * the runningState guards keep later calls off it.
     */
    public long nativeHandle;
    /**
     * Set by doClear, applyRegionColor and isRegionFilled; getRegionCount reports 2 while it is
     * true and 3 while it is false.
     */
    public boolean hasFilled = false;
    public final boolean stepEnabled;
    /**
     * Fixed at construction; only applyRegionColor reads it.
     */
    public final boolean transparentMode;
    /**
     * Volatile so that a stop or invalidateCache on another thread is seen by later calls; nothing
     * here sets it back to true.
     */
    public volatile boolean runningState = true;
    public FillColorStepCallback stepCallback;
    /**
     * Set only by setOutlineBitmap while running, and null before that; getResultBitmap returns
     * this same object.
     */
    public Bitmap editBitmap;

    public FillColorFillerN2(boolean transparentMode, boolean stepEnabled, FillColorStepCallback stepCallback) {
        this.nativeHandle = nNewProgram();
        this.stepCallback = stepCallback;
        this.stepEnabled = stepEnabled;
        this.transparentMode = transparentMode;
    }

    public static void processTransparentToWhite(Bitmap bitmap) {
        // Static and handle-free, so it works on any bitmap without an instance; the native return
        // code is dropped.
        nProcessBitmapTransparentToWhite(bitmap);
    }

    public static FillColorInterface init(boolean transparentMode, boolean stepEnabled, FillColorStepCallback stepCallback) {
        Log.i("NFillColorFilter", "init version = " + nVersion());
        return new FillColorFillerN2(transparentMode, stepEnabled, stepCallback);
    }

    @Override
    public RegionBean findRegionAt(TapBean pair) {
        if (!runningState) {
            return null;
        }

        boolean[] result = new boolean[1];
        int[] resultValue = new int[3];
        // When result[0] comes back false the method returns null; otherwise the three resultValue
        // slots are copied into colors in order.
        nProcessColorByNumber(nativeHandle, pair.x, pair.y, pair.blockNo, pair.blockColor, result
                , resultValue);
        if (!result[0]) {
            return null;
        }

        int regionId = resultValue[0];
        int regionColor = resultValue[1];
        int nextColor = resultValue[2];
        // The second constructor argument comes from pair.blockColor, not from the native output.
        RegionBean bean = new RegionBean(regionId, pair.blockColor);
        bean.colors = new int[]{regionColor, nextColor};
        return bean;
    }

    @Override
    public synchronized void invalidateCache() {
        // Cleared before the handle is freed, so guarded methods entering afterwards stop before
        // using a freed handle.
        runningState = false;
        stepCallback = null;
        // A second call finds the handle already freed.
        if (nativeHandle != 0) {
            nDestroy(nativeHandle);
            nativeHandle = 0;
        }
    }

    @Override
    public int getRegionCount() {
        return hasFilled ? 2 : 3;
    }

    /**
     * 从原生层读取各区域的填色信息，每个区域占6个int
     */
    @Override
    public HashMap<Integer, FillerBean> getFillerMap() {
        if (!runningState) {
            return null;
        }

        int size = nGetAreaMapSize(nativeHandle);
        int[] colors = new int[size];
        int[] fillerInfo = new int[6 * size];
        nGetAreaMap(nativeHandle, colors, fillerInfo);

        HashMap<Integer, FillerBean> fillerMap = new HashMap<>();
        for (int index = 0; index < size; index++) {
            int color = colors[index];
            FillerBean filler = new FillerBean();
            filler.regionColor = fillerInfo[index * 6];
            filler.regionY = fillerInfo[index * 6 + 1];
            filler.regionX = fillerInfo[index * 6 + 2];
            filler.regionId = fillerInfo[index * 6 + 3];
            // A flag of 0 leaves regionCount null rather than 0.
            if (fillerInfo[index * 6 + 4] == 0) {
                filler.regionCount = null;
            } else {
                filler.regionCount = fillerInfo[index * 6 + 5];
            }
            fillerMap.put(color, filler);
        }

        return fillerMap;
    }

    @Override
    public void setFillerMap(HashMap<Integer, FillerBean> regionList) {
        if (runningState) {
            // 每个区域占3个int：区域、是否有值、值
            int[] fillMap = new int[regionList.size() * 3];
            int i = 0;
            // Example: {4 -> count 12, 6 -> no count} packs to {4, 1, 12, 6, 0, 0}, in the map's
            // iteration order.
            for (Map.Entry<Integer, FillerBean> entry : regionList.entrySet()) {
                fillMap[i * 3] = entry.getKey();
                Integer count = entry.getValue().regionCount;
                if (count == null) {
                    fillMap[i * 3 + 1] = 0;
                    fillMap[i * 3 + 2] = 0;
                } else {
                    fillMap[i * 3 + 1] = 1;
                    fillMap[i * 3 + 2] = count;
                }
                i++;
            }
            // An empty map still calls through, with an empty array.
            nPreFillAreas(nativeHandle, fillMap);
        }
    }

    @Override
    public void doClear() {
        if (runningState) {
            // hasFilled ends true only when the native reset reports 0 or more.
            hasFilled = nResetEditBmp(nativeHandle) >= 0;
        }
    }

    @Override
    public void doPrepare() {
        if (runningState) {
            nPreFillBadAreas(nativeHandle);
        }
    }

    @Override
    public String getStatusText() {
        return runningState ? nGetCenterMapString(nativeHandle) : "";
    }

    @Override
    public Bitmap getResultBitmap() {
        return editBitmap;
    }

    /**
     * @deprecated 只停止运行并清除回调，不释放原生资源
     */
    @Deprecated
    public void stop() {
        runningState = false;
        stepCallback = null;
    }

    @Override
    public void setOutlineBitmap(Bitmap editBitmap) {
        if (runningState) {
            nInitEditable(nativeHandle, editBitmap);
            // Stored only after the native call and only while running, so getResultBitmap returns
            // null until such a call.
            this.editBitmap = editBitmap;
        }
    }

    @Override
    public void setColorBitmap(Bitmap colorBitmap) {
        if (runningState) {
            nInitRegion(nativeHandle, colorBitmap);
        }
    }

    @Override
    public void setRegionNeighbors(HashMap<Integer, Set<Integer>> regionList) {
        if (runningState) {
            List<Integer> list = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> neighbor : regionList.entrySet()) {
                Integer key = neighbor.getKey();
                Set<Integer> values = neighbor.getValue();
                // Example: key 5 with values {7, 9} yields 0x00050007 and 0x00050009; only the low
                // 16 bits of each id are sent.
                for (Integer value : values) {
                    // 高16位为区域，低16位为相邻区域
                    list.add(((key & 0xFFFF) << 16) | (value & 0xFFFF));
                }
            }
            int[] neighborInfo = new int[list.size()];
            int index = 0;
            for (Integer value : list) {
                neighborInfo[index] = value;
                index++;
            }
            nInitBlockAreaMap(nativeHandle, neighborInfo, list.size());
        }
    }

    @Override
    public void setFillBitmap(Bitmap fillBitmap) {
        if (runningState) {
            nInitRegionAreas(nativeHandle, fillBitmap);
        }
    }

    @Override
    public void loadPicData(ColorDataCore.PicData picData) {
        if (!runningState) {
            return;
        }

        SparseArray<PointData> camps = picData.getCampsArray();
        int size = camps.size();
        int[] colors = new int[size];
        int[] centers = new int[size * 3];
        for (int index = 0; index < size; index++) {
            colors[index] = camps.keyAt(index);
            PointData pointData = camps.valueAt(index);
            centers[index * 3] = pointData.x;
            centers[index * 3 + 1] = pointData.y;
            centers[index * 3 + 2] = pointData.size;
        }
        nInitCenterMap(nativeHandle, colors, centers);
    }

    @Override
    public void applyRegionColor(RegionColorBean newRegion) {
        if (runningState) {
            int regionId = newRegion.mRegionId;
            if (transparentMode) {
                // Transparent mode ignores mRegionColor; both branches set hasFilled from whether
                // the native call reports a count above 0.
                hasFilled = nFillForTransparent(nativeHandle, new int[]{regionId}) > 0;
            } else {
                int color = newRegion.mRegionColor;
                hasFilled = nFillForSingleColor(nativeHandle, true, color, new int[]{regionId}) > 0;
            }
        }
    }

    @Override
    public boolean isRegionFilled(RegionBean region) {
        if (!runningState) {
            return false;
        }

        int regionId = region.regionId;
        Integer color = region.regionColor;
        int filledCount;

        if (color != null) {
            int[] colors = region.colors;
            if (colors != null && stepEnabled) {
                // colors[0] and colors[1] are the values findRegionAt copied from
                // nProcessColorByNumber; the wrapper reads stepCallback on each call, so
                // invalidateCache silences it.
                filledCount = nFillForSingleColorStep(nativeHandle, colors[0], colors[1], true
                        , color, regionId, new FillColorStepCallback() {
                            @Override
                            public void callback(int left, int top, int right, int bottom) {
                                FillColorStepCallback callback = stepCallback;
                                if (callback != null) {
                                    callback.callback(left, top, right, bottom);
                                }
                            }
                        });
            } else {
                filledCount = nFillForSingleColor(nativeHandle, true, color, new int[]{
                        regionId});
            }
        } else {
            // false with colour 0 is the call for a region with no colour, the same form
            // tryFillRegions uses.
            filledCount = nFillForSingleColor(nativeHandle, false, 0, new int[]{
                    regionId});
        }

        // Set whichever path ran, so a call that reports 0 also clears hasFilled.
        hasFilled = filledCount > 0;
        return filledCount > 0;
    }

    @Override
    public boolean tryFillRegions(Set<Integer> currentNeighbors, List<RegionColorBean> lastColors) {
        if (!runningState) {
            return false;
        }

        LinkedList<Integer> needFillRegionList = new LinkedList<>();
        for (RegionColorBean fillColor : lastColors) {
            // The variable named color holds a region id; regions still in currentNeighbors are
            // left out.
            int color = fillColor.mRegionId;
            if (!currentNeighbors.contains(color)) {
                needFillRegionList.add(color);
            }
        }
        if (needFillRegionList.size() != 0) {
            int[] needFillRegions = new int[needFillRegionList.size()];
            for (int i = 0; i < needFillRegionList.size(); i++) {
                needFillRegions[i] = needFillRegionList.get(i);
            }

            // All collected regions go in one call; true when the native count is above 0.
            int size = nFillForSingleColor(nativeHandle, false, 0, needFillRegions);
            return size > 0;
        }
        return false;
    }

    static {
        // Runs at class initialisation, so the first use of this class throws UnsatisfiedLinkError
        // if the library cannot be loaded.
        System.loadLibrary("pbn-lib");
    }

    /**
     * The returned handle is stored by the constructor, and invalidateCache passes it to nDestroy
     * once.
     */
    public native static long nNewProgram();

    public native static int nDestroy(long p);

    public native static String nVersion();

    public native static int nInitRegion(long p, Bitmap bitmap);

    public native static int nInitEditable(long p, Bitmap bitmap);

    public native static int nInitRegionAreas(long p, Bitmap bitmap);

    public native static int nGetAreaMap(long p, int[] colors, int[] info);

    public native static int nGetAreaMapSize(long p);

    public native static int nPreFillAreas(long p, int[] coloredList);

    public native static int nPreFillBadAreas(long p);

    public static native int nInitCenterMap(long p, int[] colors, int[] centers);

    public static native int nInitBlockAreaMap(long p, int[] info, int size);

    public static native int nFillForSingleColor(long p, boolean fillColor, int color,
                                                 int[] regions);

    public native static int nFillForSingleColorStep(long p, int fillColor, int color,
                                                     boolean putColor, int x, int y, FillColorStepCallback callback);

    public native static String nGetCenterMapString(long p);

    public native static int nResetEditBmp(long p);

    public native static int nProcessColorByNumber(long p, int x, int y, int tx, int ty,
                                                   boolean[] result, int[] resultValue);

    public native static int nProcessBitmapTransparentToWhite(Bitmap bitmap);

    public native static int nFillForTransparent(long p, int[] filledList);
}
