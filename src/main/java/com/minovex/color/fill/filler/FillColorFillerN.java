/*
 * Implements the fill-colour interface with an in-process engine: each instance takes a handle
 * from nNewProgram, and the static n* methods look that handle up in PROGRAMS to reach its Program
 * state. Setup runs in order: the region bitmap goes in through setBitmaps, then the coloured
 * artwork through setFillBitmap, which needs the region size already known, then the edit bitmap
 * through applyBitmap, then the number-to-region pairs through setRegionNeighbors. Taps then go
 * through findRegionAt and isRegionFilled, which paint regions into the edit bitmap via fill.
 * Every instance method checks the volatile running flag first, and invalidateCache clears it
 * before freeing the program, so later calls return null, false, 0 or an empty string, or do
 * nothing.
 */
package com.minovex.color.fill.filler;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.belrirel.coloring.color.fill.core.ColorDataCore;
import com.belrirel.coloring.color.filler.FillerBean;
import com.belrirel.coloring.color.filler.IFillColorFilter;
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
 * <p>填色实现：区域图、编号与填色都在 Java 中处理</p>
 */
public class FillColorFillerN implements IFillColorFilter {
    /**
     * Owned native program handle, allocated once in the constructor. Only invalidateCache frees
     * it, once, and sets this field to 0.
     */
    public long nativeHandle;
    /**
     * Set by release and isRegionFilled; getRegionCount reports 2 while it is true and 3 while it
     * is false.
     */
    public boolean hasFilled = false;
    public boolean stepEnabled;
    /**
     * Volatile so that a stop or invalidateCache on one thread is seen by calls on another;
     * nothing in this class sets it back to true.
     */
    public volatile boolean running = true;
    /**
     * The wrapper callback in isRegionFilled reads this field afresh on each step, so nulling it
     * silences a step fill that is already running.
     */
    public FillColorStepCallback stepCallback;

    public FillColorFillerN(boolean stepEnabled, FillColorStepCallback stepCallback) {
        // Handles start at 1 (NEXT_PROGRAM), so 0 never names a live program and can mark the
        // freed state.
        this.nativeHandle = nNewProgram();
        this.stepCallback = stepCallback;
        this.stepEnabled = stepEnabled;
    }

    public static IFillColorFilter create(boolean stepEnabled, FillColorStepCallback stepCallback) {
        Log.i("NFillColorFilter", "init version = " + nVersion());
        return new FillColorFillerN(stepEnabled, stepCallback);
    }

    @Override
    public synchronized void invalidateCache() {
        // Cleared before the program is freed, so methods entering afterwards stop at their
        // running check instead of looking up a removed program.
        running = false;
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

    @Override
    public void release() {
        if (running) {
            // nResetEditBmp gives -1 when there is no edit bitmap or it has been recycled, so
            // hasFilled ends false in that case and true after a successful clear.
            hasFilled = nResetEditBmp(nativeHandle) >= 0;
        }
    }

    /**
     * 从原生层读取各区域的填色信息，每个区域占6个int
     */
    @Override
    public HashMap<Integer, FillerBean> getFillerMap() {
        if (!running) {
            return null;
        }

        // With the engine below both area-map calls return 0, so this returns an empty map; each
        // region's six ints are colour, y, x, id, a has-count flag and the count.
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
            // A flag of 0 leaves regionCount null rather than 0, so a missing count stays distinct
            // from a zero count.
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
        // nDecryptColoredBitmap returns 0 for any input here, so the offset passed in does not
        // affect the result.
        return nDecryptColoredBitmap(nativeHandle, array, offset);
    }

    @Override
    public RegionBean findRegionAt(TapBean pair) {
        if (!running) {
            return null;
        }

        boolean[] result = new boolean[1];
        int[] resultValue = new int[3];
        // result[0] becomes true only when (x, y) lies inside the region map and its region
        // belongs to number blockNo; blockColor is passed on but not read.
        nProcessColorByNumber(nativeHandle, pair.x, pair.y, pair.blockNo, pair.blockColor,
                result, resultValue);
        if (!result[0]) {
            return null;
        }

        int regionId = resultValue[0];
        int regionColor = resultValue[1];
        int nextColor = resultValue[2];
        // The second constructor argument is taken from pair.blockColor, not from the native
        // output.
        RegionBean bean = new RegionBean(regionId, pair.blockColor);
        // The engine below fills resultValue with {region, x, y}, so colors holds the tap point,
        // which isRegionFilled later passes as the seed a step fill spreads from.
        bean.colors = new int[]{regionColor, nextColor};
        return bean;
    }

    @Override
    public void reset() {
        if (running) {
            // nPreFillBadAreas does nothing in this engine and returns 0.
            nPreFillBadAreas(nativeHandle);
        }
    }

    @Override
    public void setFillBitmap(Bitmap colorBitmap) {
        if (running) {
            // Must follow setBitmaps: nInitColorBitmap compares against the region map's size and
            // leaves colorPixels unset on a mismatch, so colour fills then use the flat colour.
            nInitColorBitmap(nativeHandle, colorBitmap);
        }
    }

    @Override
    public void setBitmaps(Bitmap regionBitmap, Bitmap colorBitmap) {
        if (running) {
            // Only regionBitmap is read; the call replaces the region map and rebuilds every
            // region's bounds.
            nInitRegionAreas(nativeHandle, regionBitmap, colorBitmap);
        }
    }

    @Override
    public void applyBitmap(final Bitmap editBitmap, boolean isRegionReady, int pixelCount) {
        if (running) {
            // Erases the bitmap to transparent and forgets every recorded fill, so the next fill
            // of any region paints again.
            nInitEditBitmap(nativeHandle, editBitmap, isRegionReady, pixelCount);
        }
    }

    @Override
    public void loadPicData(ColorDataCore.PicData picData) {
        if (!running) {
            return;
        }

        // Each entry becomes its key plus three ints x, y and size; nInitCenterMap only returns
        // the count.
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
        if (running) {
            int regionId = newRegion.mRegionId;
            int color = newRegion.mRegionColor;

            // Mode 2 paints the flat colour even when artwork pixels are loaded; fill masks the
            // region id to 24 bits.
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
                // Example: key 5 with values {7, 9} yields 0x00050007 and 0x00050009;
                // nInitBlockAreaMap reads the low half as the region, so only the low 16 bits of
                // each id survive.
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
            // Replaces the whole region-to-number table; a region listed under two keys keeps
            // whichever key is read last.
            nInitBlockAreaMap(nativeHandle, neighborInfo, list.size());
        }
    }

    @Override
    public void setRegionList(List<RegionBean> colorList) {
        if (!running) {
            return;
        }

        // A null or empty list sends nothing and leaves earlier fills in place.
        int size = colorList == null ? 0 : colorList.size();

        if (size != 0) {
            // 每个区域占3个int：区域、是否有颜色、颜色
            int[] newColors = new int[size * 3];

            for (int i = 0; i < size; i++) {
                RegionBean colorAreaBean = colorList.get(i);
                Integer color = colorAreaBean.regionColor;
                // The same 24-bit mask as fill, so ids with stray high bits still match the region
                // map.
                newColors[i * 3] = colorAreaBean.regionId & 0xFFFFFF;
                if (color == null) {
                    newColors[i * 3 + 1] = 0;
                    newColors[i * 3 + 2] = 0;
                } else {
                    newColors[i * 3 + 1] = 1;
                    newColors[i * 3 + 2] = color;
                }
            }
            // Entries with no colour become mode 0, which only clears a region already filled.
            nPreFillAreas(nativeHandle, newColors);
        }
    }

    @Override
    public boolean isRegionFilled(RegionBean region) {
        if (!running) {
            return false;
        }

        int regionId = region.regionId;
        Integer color = region.regionColor;
        int filledCount;

        if (color != null) {
            int[] colors = region.colors;
            // A step fill needs both stepEnabled and the tap point that findRegionAt stores; beans
            // built without colors take the single-pass path.
            if (colors != null && stepEnabled) {
                // In fill these become mode 1, the colour, the region and seed (colors[0],
                // colors[1]), with 6 steps and a 16 ms sleep after each, so the calling thread is
                // blocked for at least about 96 ms.
                filledCount = nFillForSingleColorStep(nativeHandle, colors[0], colors[1], 1, color
                        , regionId, new FillColorStepCallback() {
                            @Override
                            public void callback(int left, int top, int right, int bottom) {
                                // Copied to a local so a concurrent invalidateCache cannot null it
                                // between the check and the call.
                                FillColorStepCallback callback = stepCallback;
                                if (callback != null) {
                                    callback.callback(left, top, right, bottom);
                                }
                            }
                        });
            } else {
                filledCount = nFillForSingleColor(nativeHandle, 1, color, new int[]{regionId});
            }
        } else {
            // No colour: mode 0 clears the region, and returns 0 if the region was not filled.
            filledCount = nFillForSingleColor(nativeHandle, 0, 0,
                    new int[]{regionId});
        }

        // A repeat fill with the same mode and colour changes no pixels, so it returns false and
        // also sets hasFilled to false.
        hasFilled = filledCount > 0;
        return filledCount > 0;
    }

    @Override
    public boolean tryFillRegions(Set<Integer> currentNeighbors, List<RegionColorBean> lastColors) {
        if (!running) {
            return false;
        }

        LinkedList<Integer> needFillRegionList = new LinkedList<>();
        for (RegionColorBean fillColor : lastColors) {
            // The variable named color holds a region id; regions still present in
            // currentNeighbors are kept.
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

            // Clears every collected region in one call; true when at least one pixel changed.
            int size = nFillForSingleColor(nativeHandle, 0, 0, needFillRegions);
            return size > 0;
        }
        return false;
    }

    /*
     * The fill engine, in Java. Each program keeps its own copy of the region map (the low 24
     * bits of each pixel are its region id), the bounds of every region, which number each region
     * belongs to, and what each region is filled with. Fills are painted into the edit bitmap that
     * the view draws under the line art: transparent is unfilled.
     */
    static class Program {
        /**
         * Set from the region bitmap; 0 until nInitRegionAreas runs.
         */
        int width;
        int height;
        /**
         * Row-major region ids with alpha stripped, index y * width + x.
         */
        int[] regions;
        /** Region id to {left, top, right, bottom}, right and bottom exclusive. */
        final HashMap<Integer, int[]> bounds = new HashMap<>();
        /**
         * Region id to number, built by nInitBlockAreaMap and read by nProcessColorByNumber.
         */
        final HashMap<Integer, Integer> numbers = new HashMap<>();
        /** Region id to what it is filled with: mode in the high word, colour in the low one. */
        final HashMap<Integer, Long> fills = new HashMap<>();
        /**
         * Held by reference: fills write straight into this bitmap, and each access checks
         * isRecycled first.
         */
        Bitmap edit;
        /**
         * Artwork pixels in the same layout as regions; null until nInitColorBitmap succeeds.
         */
        int[] colorPixels;
    }

    /**
     * A ConcurrentHashMap lets creation, lookup and removal happen from several threads without
     * outside locking.
     */
    static final Map<Long, Program> PROGRAMS = new java.util.concurrent.ConcurrentHashMap<>();
    static final java.util.concurrent.atomic.AtomicLong NEXT_PROGRAM = new java.util.concurrent.atomic.AtomicLong(1);

    public static long nNewProgram() {
        long p = NEXT_PROGRAM.getAndIncrement();
        PROGRAMS.put(p, new Program());
        return p;
    }

    public static int nDestroy(long p) {
        // -1 when the handle is unknown, as on a second destroy; later lookups of a removed handle
        // give null.
        return PROGRAMS.remove(p) == null ? -1 : 0;
    }

    public static String nVersion() {
        return "java-1";
    }

    /** Copies the region ids; the bitmap itself is reused by the caller. */
    public static int nInitRegionAreas(long p, Bitmap regionBitmap, Bitmap colorBitmap) {
        Program program = PROGRAMS.get(p);
        int width = regionBitmap.getWidth();
        int height = regionBitmap.getHeight();
        int[] regions = new int[width * height];
        // getPixels yields ARGB ints; masking off alpha turns, for example, 0xFF00012A into region
        // 0x12A (298).
        regionBitmap.getPixels(regions, 0, width, 0, 0, width, height);
        program.bounds.clear();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int id = regions[y * width + x] & 0xFFFFFF;
                regions[y * width + x] = id;
                int[] rect = program.bounds.get(id);
                // The first pixel of an id starts a 1x1 box, and later pixels only widen it, so
                // each box ends as the tight bounds with exclusive right and bottom.
                if (rect == null) {
                    program.bounds.put(id, new int[]{x, y, x + 1, y + 1});
                } else {
                    rect[0] = Math.min(rect[0], x);
                    rect[1] = Math.min(rect[1], y);
                    rect[2] = Math.max(rect[2], x + 1);
                    rect[3] = Math.max(rect[3], y + 1);
                }
            }
        }
        program.width = width;
        program.height = height;
        program.regions = regions;
        return program.bounds.size();
    }

    /** The coloured artwork whose pixels a colour fill copies. */
    public static int nInitColorBitmap(long p, Bitmap editBitmap) {
        Program program = PROGRAMS.get(p);
        // Because this compares against the region size, it must follow nInitRegionAreas; before
        // that, width and height are 0.
        if (editBitmap.getWidth() != program.width || editBitmap.getHeight() != program.height) {
            return -1;
        }
        program.colorPixels = new int[program.width * program.height];
        editBitmap.getPixels(program.colorPixels, 0, program.width, 0, 0, program.width, program.height);
        return 0;
    }

    /** The surface that fills are painted on, cleared to unfilled. */
    public static int nInitEditBitmap(long p, Bitmap bmp, boolean isRegionReady, int pixelCount) {
        Program program = PROGRAMS.get(p);
        // Transparent is what fill treats as unfilled, and clearing fills keeps the record in step
        // with the bitmap.
        bmp.eraseColor(0);
        program.edit = bmp;
        program.fills.clear();
        return 0;
    }

    public static int nResetEditBmp(long p) {
        Program program = PROGRAMS.get(p);
        if (program == null || program.edit == null || program.edit.isRecycled()) {
            return -1;
        }
        program.edit.eraseColor(0);
        program.fills.clear();
        return 0;
    }

    public static int nGetAreaMap(long p, int[] colors, int[] info) {
        return 0;
    }

    public static int nGetAreaMapSize(long p) {
        return 0;
    }

    /** Saved fills, three ints each: region, whether it has a colour, the colour. */
    public static int nPreFillAreas(long p, int[] coloredList) {
        int count = 0;
        // The i + 2 bound skips a trailing incomplete triple; example {7, 1, c, 9, 0, 0} paints
        // region 7 in mode 1 and asks to clear region 9, which counts only if 9 was filled.
        for (int i = 0; i + 2 < coloredList.length; i += 3) {
            int mode = coloredList[i + 1] == 0 ? 0 : 1;
            count += fill(PROGRAMS.get(p), mode, coloredList[i + 2], coloredList[i], 0, 0, 0, null);
        }
        return count;
    }

    /** Regions that belong to no number stay as the line art shows them. */
    public static int nPreFillBadAreas(long p) {
        return 0;
    }

    public static int nInitCenterMap(long p, int[] colors, int[] centers) {
        return colors.length;
    }

    /** Each entry is a number in the high 16 bits and one of its regions in the low 16. */
    public static int nInitBlockAreaMap(long p, int[] info, int size) {
        Program program = PROGRAMS.get(p);
        program.numbers.clear();
        for (int i = 0; i < size; i++) {
            // The >>> 16 shift reads the number as unsigned, so a key with bit 15 set, which the
            // shift in setRegionNeighbors made negative, comes back positive.
            program.numbers.put(info[i] & 0xFFFF, info[i] >>> 16);
        }
        return size;
    }

    /**
     * Mode 0 clears the regions, 1 fills them with the colour (or the coloured artwork's pixels), 2
     * shows the colour as a hint. Returns the pixels changed.
     */
    public static int nFillForSingleColor(long p, int fillColor, int color, int[] redions) {
        int count = 0;
        for (int region : redions) {
            // fill returns 0 for a null program, so a destroyed handle changes nothing and counts
            // 0.
            count += fill(PROGRAMS.get(p), fillColor, color, region, 0, 0, 0, null);
        }
        return count;
    }

    /** A colour fill that spreads from (fillColor, color) in steps, reporting each dirty rectangle. */
    public static int nFillForSingleColorStep(long p, int fillColor, int color,
                                              int putColor, int x, int y, FillColorStepCallback callback) {
        // Arguments shift places: fillColor and color become the seed point, putColor the mode, x
        // the colour and y the region.
        return fill(PROGRAMS.get(p), putColor, x, y, fillColor, color, 6, callback);
    }

    public static String nGetCenterMapString(long p) {
        return "";
    }

    /** The coloured artwork is a plain image: its data starts at once. */
    public static int nDecryptColoredBitmap(long p, byte[] bytes, int regionCount) {
        return 0;
    }

    /**
     * The region under (x, y), found only when it belongs to number tx. resultValue gets the
     * region and the point, from which a step fill spreads.
     */
    public static int nProcessColorByNumber(long p, int x, int y, int tx, int ty,
                                            boolean[] result, int[] resultValue) {
        Program program = PROGRAMS.get(p);
        result[0] = false;
        // The bounds check keeps the index inside regions; result[0] stays false on every early
        // return.
        if (program == null || program.regions == null || x < 0 || y < 0 || x >= program.width || y >= program.height) {
            return -1;
        }
        int region = program.regions[y * program.width + x];
        // Only regions given a number through nInitBlockAreaMap can match, and that table's keys
        // hold at most 16 bits, so a region id above 0xFFFF finds no number.
        Integer number = program.numbers.get(region);
        // Unboxes number, so the comparison is by value, not by Integer identity.
        if (number == null || number != tx) {
            return -1;
        }
        result[0] = true;
        resultValue[0] = region;
        resultValue[1] = x;
        resultValue[2] = y;
        return region;
    }

    /**
     * Paints one region in the given mode; with steps, in rings spreading from (seedX, seedY).
     * Returns the pixels changed, 0 when the region already shows this fill or the colour layer
     * has been recycled (the screen has closed).
     */
    static int fill(Program program, int mode, int color, int region, int seedX, int seedY, int steps, FillColorStepCallback callback) {
        region &= 0xFFFFFF;
        // rect stays null, and the call returns 0, when there is no program, no edit bitmap, a
        // recycled bitmap, or a region with no pixels.
        int[] rect = program == null || program.edit == null || program.edit.isRecycled() ? null : program.bounds.get(region);
        // Example: mode 1 with colour 0xFF00FF00 packs to 0x1FF00FF00; the unsigned mask stops a
        // negative colour's sign bits from overwriting the mode.
        long state = ((long) mode << 32) | (color & 0xFFFFFFFFL);
        // Mode 0 skips regions that are not filled; other modes skip when the stored state equals
        // this one, which makes a repeated tap return 0.
        if (rect == null || (mode == 0 ? !program.fills.containsKey(region) : Long.valueOf(state).equals(program.fills.get(region)))) {
            return 0;
        }
        if (mode == 0) {
            program.fills.remove(region);
        } else {
            // Recorded before painting, so a second call for the same state returns 0 at once.
            program.fills.put(region, state);
        }
        int left = rect[0], top = rect[1], w = rect[2] - rect[0], h = rect[3] - rect[1];
        int[] pixels = new int[w * h];
        int count = 0;
        // Distance from the seed to the farthest box corner; example box {10, 20, 30, 40} with
        // seed (15, 25) gives hypot(15, 15), about 21.2.
        double reach = Math.hypot(Math.max(seedX - left, rect[2] - seedX), Math.max(seedY - top, rect[3] - seedY));
        // With steps 0 the loop runs once with unlimited radius; with 6 it runs steps 1 to 6, and
        // the last radius equals reach, so the whole region is covered.
        for (int step = steps > 0 ? 1 : 0; step <= steps; step++) {
            double radius = steps > 0 ? reach * step / steps : Double.MAX_VALUE;
            // Checked before each read and write because the bitmap can be recycled on another
            // thread while the step sleeps.
            if (program.edit.isRecycled()) {
                return 0;
            }
            // Reading afresh on each pass means pixels painted by an earlier ring already match
            // and are not counted again.
            program.edit.getPixels(pixels, 0, w, left, top, w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int index = (top + y) * program.width + left + x;
                    // Skips pixels of other regions that fall inside the bounding box and, in step
                    // mode, pixels beyond the current radius.
                    if (program.regions[index] != region || (steps > 0 && Math.hypot(left + x - seedX, top + y - seedY) > radius)) {
                        continue;
                    }
                    // Mode 0 writes transparent, mode 1 the artwork pixel at the same index once
                    // it is loaded, and any other case the flat colour.
                    int pixel = mode == 0 ? 0 : mode == 1 && program.colorPixels != null ? program.colorPixels[index] : color;
                    if (pixels[y * w + x] != pixel) {
                        pixels[y * w + x] = pixel;
                        count++;
                    }
                }
            }
            if (program.edit.isRecycled()) {
                return 0;
            }
            program.edit.setPixels(pixels, 0, w, left, top, w, h);
            if (callback != null) {
                // Reports the whole bounding box on every step, not just the new ring, with right
                // and bottom exclusive.
                callback.callback(left, top, rect[2], rect[3]);
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and goes on to the next step instead of stopping
                    // the fill.
                    Thread.currentThread().interrupt();
                }
            }
        }
        return count;
    }
}
