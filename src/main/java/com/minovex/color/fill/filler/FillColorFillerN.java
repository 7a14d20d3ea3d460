package com.minovex.color.fill.filler;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.belrirel.coloring.color.fill.core.ColorDataCore;
import com.belrirel.coloring.color.filler.FillerBean;
import com.belrirel.coloring.color.filler.IFillColorFilter;
import com.belrirel.coloring.color.filler.ThreeBean;
import com.belrirel.coloring.color.filler.TwoIntegerBean;
import com.belrirel.coloring.color.filler.TwoIntegerTwoIntBean;

import e.j.a.k.data.model.PointData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>基于原生库 pbn-lib 的填色实现</p>
 */
public class FillColorFillerN implements IFillColorFilter {
    /**
     * Owned native program handle, allocated once in the constructor. Only invalidateCache frees
     * it, and nothing resets this field afterwards.
     */
    public long nativeHandle;
    public boolean hasFilled = false;
    public boolean stepEnabled;
    /**
     * Volatile so a stop from another thread is seen by the native-call guards. Every method
     * checks this flag before it touches nativeHandle.
     */
    public volatile boolean running = true;
    public FillColorStepCallback stepCallback;

    public FillColorFillerN(boolean stepEnabled, FillColorStepCallback stepCallback) {
        // Each instance allocates its own native program. Without a later invalidateCache, that
        // native memory stays allocated.
        this.nativeHandle = nNewProgram();
        this.stepCallback = stepCallback;
        this.stepEnabled = stepEnabled;
    }

    public static IFillColorFilter create(boolean stepEnabled, FillColorStepCallback stepCallback) {
        Log.i("NFillColorFilter", "init version = " + nVersion());
        return new FillColorFillerN(stepEnabled, stepCallback);
    }

    @Override
    public void invalidateCache() {
        // The flag is cleared before nDestroy, so any guarded call that starts after this point
        // skips the handle that is being freed.
        running = false;
        // In-flight step fills read this field on every step, so clearing it stops forwarding at
        // once.
        stepCallback = null;
        nDestroy(nativeHandle);
    }

    @Override
    public int getRegionCount() {
        return hasFilled ? 2 : 3;
    }

    @Override
    public void release() {
        if (running) {
            // Any non-negative native result counts as filled. A negative result clears hasFilled.
            hasFilled = nResetEditBmp(nativeHandle) >= 0;
        }
    }

    /**
     * 从原生层读取各区域的填色信息，每个区域占6个int
     */
    @Override
    public HashMap<Integer, FillerBean> getFillerMap() {
        // Returns null, not an empty map, once stopped. Callers must tell the two cases apart.
        if (!running) {
            return null;
        }

        int size = nGetAreaMapSize(nativeHandle);
        int[] colors = new int[size];
        // Per region the layout is color, y, x, id, count flag, count. Note that y comes before x.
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
            // A zero flag maps to a null count, so an actual count of 0 is only kept when the flag
            // is nonzero.
            if (fillerInfo[index * 6 + 4] == 0) {
                filler.regionCount = null;
            } else {
                filler.regionCount = fillerInfo[index * 6 + 5];
            }
            // Keyed by the colors entry, so a repeated key keeps only the last region.
            fillerMap.put(color, filler);
        }

        return fillerMap;
    }

    @Override
    public String getStatusText() {
        return running ? nGetCenterMapString(nativeHandle) : "";
    }

    /**
     * @deprecated 只停止运行并清除回调，不释放原生资源
     */
    @Deprecated
    public void stop() {
        running = false;
        stepCallback = null;
    }

    @Override
    public int findByteOffset(byte[] array, int offset) {
        if (!running) {
            return 0;
        }
        // Returns 0 without touching the array when stopped.
        return nDecryptColoredBitmap(nativeHandle, array, offset);
    }

    @Override
    public ThreeBean findRegionAt(TwoIntegerTwoIntBean pair) {
        if (!running) {
            return null;
        }

        boolean[] result = new boolean[1];
        int[] resultValue = new int[3];
        nProcessColorByNumber(nativeHandle, pair.x, pair.y, pair.xBoxed, pair.yBoxed,
                result, resultValue);
        // A false result flag means no region at this point. resultValue is then ignored.
        if (!result[0]) {
            return null;
        }

        int regionId = resultValue[0];
        int regionColor = resultValue[1];
        int nextColor = resultValue[2];
        // The second constructor argument is taken from pair.yBoxed, not from the native output.
        ThreeBean bean = new ThreeBean(regionId, pair.yBoxed);
        bean.colors = new int[]{regionColor, nextColor};
        return bean;
    }

    @Override
    public void reset() {
        if (running) {
            nPreFillBadAreas(nativeHandle);
        }
    }

    @Override
    public void setFillBitmap(Bitmap colorBitmap) {
        if (running) {
            nInitColorBitmap(nativeHandle, colorBitmap);
        }
    }

    @Override
    public void setBitmaps(Bitmap regionBitmap, Bitmap colorBitmap) {
        if (running) {
            nInitRegionAreas(nativeHandle, regionBitmap, colorBitmap);
        }
    }

    @Override
    public void applyBitmap(final Bitmap editBitmap, boolean isRegionReady, int pixelCount) {
        if (running) {
            nInitEditBitmap(nativeHandle, editBitmap, isRegionReady, pixelCount);
        }
    }

    @Override
    public void loadPicData(ColorDataCore.PicData picData) {
        if (!running) {
            return;
        }

        SparseArray<PointData> camps = picData.getCampsArray();
        int size = camps.size();
        int[] colors = new int[size];
        // Three ints per entry: x, y, size. SparseArray iterates keys in ascending order, so
        // colors[i] lines up with centers[3*i..3*i+2].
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
    public void applyRegionColor(TwoIntegerBean newRegion) {
        if (running) {
            int regionId = newRegion.mRegionId;
            int color = newRegion.mRegionColor;

            // Mode 2, unlike the 0 and 1 used in the fill methods. hasFilled is not updated here.
            nFillForSingleColor(nativeHandle, 2, color, new int[]{regionId});
        }
    }

    @Override
    public void setRegionNeighbors(final HashMap<Integer, Set<Integer>> neighbors) {
        if (running) {
            List<Integer> list = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> neighbor : neighbors.entrySet()) {
                Integer key = neighbor.getKey();
                Set<Integer> values = neighbor.getValue();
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
            // The size passed is the packed count, i.e. the total number of neighbor pairs, not
            // the number of regions.
            nInitBlockAreaMap(nativeHandle, neighborInfo, list.size());
        }
    }

    @Override
    public void setRegionList(List<ThreeBean> colorList) {
        if (!running) {
            return;
        }

        // A null or empty list sends nothing to the native side.
        int size = colorList == null ? 0 : colorList.size();

        if (size != 0) {
            // 每个区域占3个int：区域、是否有颜色、颜色
            int[] newColors = new int[size * 3];

            for (int i = 0; i < size; i++) {
                ThreeBean colorAreaBean = colorList.get(i);
                Integer color = colorAreaBean.regionColor;
                // Only the low 24 bits of the id are sent. For example, 0x01000005 becomes 5.
                newColors[i * 3] = colorAreaBean.regionId & 0xFFFFFF;
                if (color == null) {
                    newColors[i * 3 + 1] = 0;
                    newColors[i * 3 + 2] = 0;
                } else {
                    newColors[i * 3 + 1] = 1;
                    newColors[i * 3 + 2] = color;
                }
            }
            nPreFillAreas(nativeHandle, newColors);
        }
    }

    @Override
    public boolean isRegionFilled(ThreeBean region) {
        if (!running) {
            return false;
        }

        int regionId = region.regionId;
        Integer color = region.regionColor;
        int filledCount;

        if (color != null) {
            int[] colors = region.colors;
            // The step path needs both the colors pair and stepEnabled. Otherwise it falls back to
            // a single fill.
            if (colors != null && stepEnabled) {
                filledCount = nFillForSingleColorStep(nativeHandle, colors[0], colors[1], 1, color
                        , regionId, new FillColorStepCallback() {
                            @Override
                            public void callback(int id, int color, int x, int y) {
                                // Read into a local each time so that a concurrent null from stop
                                // or invalidateCache cannot cause a null dereference between the
                                // check and the call.
                                FillColorStepCallback callback = stepCallback;
                                if (callback != null) {
                                    callback.callback(id, color, x, y);
                                }
                            }
                        });
            } else {
                filledCount = nFillForSingleColor(nativeHandle, 1, color, new int[]{regionId});
            }
        } else {
            // A null region color selects mode 0 with color 0.
            filledCount = nFillForSingleColor(nativeHandle, 0, 0,
                    new int[]{regionId});
        }

        // hasFilled is overwritten on every call, so a fill of zero regions clears it.
        hasFilled = filledCount > 0;
        return filledCount > 0;
    }

    @Override
    public boolean tryFillRegions(Set<Integer> currentNeighbors, List<TwoIntegerBean> lastColors) {
        if (!running) {
            return false;
        }

        LinkedList<Integer> needFillRegionList = new LinkedList<>();
        for (TwoIntegerBean fillColor : lastColors) {
            // Holds mRegionId even though the variable is named color. The neighbor set is matched
            // against region ids.
            int color = fillColor.mRegionId;
            if (!currentNeighbors.contains(color)) {
                needFillRegionList.add(color);
            }
        }
        // Duplicates in lastColors are kept. If every id is a current neighbor, no native call is
        // made and the result is false.
        if (needFillRegionList.size() != 0) {
            int[] needFillRegions = new int[needFillRegionList.size()];
            for (int i = 0; i < needFillRegionList.size(); i++) {
                needFillRegions[i] = needFillRegionList.get(i);
            }

            int size = nFillForSingleColor(nativeHandle, 0, 0, needFillRegions);
            return size > 0;
        }
        return false;
    }

    static {
        // Runs when the class is initialized. If the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown before any instance exists.
        System.loadLibrary("pbn-lib");
    }

    public native static long nNewProgram();

    public native static int nDestroy(long p);

    public native static String nVersion();

    public native static int nInitRegionAreas(long p, Bitmap regionBitmap,
                                              Bitmap colorBitmap);

    public native static int nInitColorBitmap(long p, Bitmap editBitmap);

    public native static int nInitEditBitmap(long p, Bitmap bmp,
                                             boolean isRegionReady, int pixelCount);

    public native static int nResetEditBmp(long p);

    public native static int nGetAreaMap(long p, int[] colors, int[] info);

    public native static int nGetAreaMapSize(long p);

    public native static int nPreFillAreas(long p, int[] coloredList);

    public native static int nPreFillBadAreas(long p);

    public static native int nInitCenterMap(long p, int[] colors, int[] centers);

    public static native int nInitBlockAreaMap(long p, int[] info, int size);

    public static native int nFillForSingleColor(long p, int fillColor, int color, int[] redions);

    public native static int nFillForSingleColorStep(long p, int fillColor, int color,
                                                     int putColor, int x, int y, FillColorStepCallback callback);

    public native static String nGetCenterMapString(long p);

    public native static int nDecryptColoredBitmap(long p, byte[] bytes, int regionCount);

    public native static int nProcessColorByNumber(long p, int x, int y, int tx, int ty,
                                                   boolean[] result, int[] resultValue);
}
