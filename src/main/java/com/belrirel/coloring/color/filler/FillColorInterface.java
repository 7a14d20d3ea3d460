/*
 * Declares the operations of a region-based fill engine. Callers hand it Bitmaps and
 * ColorDataCore.PicData, colour it through RegionColorBean values, test regions with
 * isRegionFilled, and map a TapBean to a RegionBean. It also exposes a result Bitmap, a region
 * count and an Integer-keyed FillerBean map, and declares doPrepare and doClear steps.
 */
package com.belrirel.coloring.color.filler;

import android.graphics.Bitmap;

import com.belrirel.coloring.color.fill.core.ColorDataCore;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public interface FillColorInterface {

    void setFillBitmap(Bitmap resultBitmap);
    void setColorBitmap(Bitmap colorBitmap);
    void setOutlineBitmap(Bitmap outlineBitmap);
    boolean isRegionFilled(RegionBean regionBean);
    void loadPicData(ColorDataCore.PicData picData);
    void applyRegionColor(RegionColorBean regionColorBean);
    void setRegionNeighbors(HashMap<Integer, Set<Integer>> regionNeighbors);
    boolean tryFillRegions(Set<Integer> regionBuffer, List<RegionColorBean> pointBuffer);
    RegionBean findRegionAt(TapBean tapBean);
    void invalidateCache();
    String getStatusText();

    HashMap<Integer, FillerBean> getFillerMap();
    void setFillerMap(HashMap<Integer, FillerBean> fillerMap);
    void doPrepare();
    Bitmap getResultBitmap();
    int getRegionCount();
    void doClear();
}
