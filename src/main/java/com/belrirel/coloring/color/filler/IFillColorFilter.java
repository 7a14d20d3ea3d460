/*
 * Declares a second fill contract that repeats most FillColorInterface operations, such as region
 * lookup, colouring, neighbour maps, the FillerBean map and tryFillRegions. It adds bitmap setup,
 * a region list, reset and release steps, and a byte-array offset search. It also nests a
 * three-value usage flag enum.
 */
package com.belrirel.coloring.color.filler;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.belrirel.coloring.color.fill.core.ColorDataCore;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public interface IFillColorFilter {

    void setFillBitmap(Bitmap fillBitmap);

    void setBitmaps(Bitmap bitmap, @Nullable  Bitmap coloringBitmap);

    void applyBitmap(Bitmap bitmap, boolean isOn, int regionColor);

    void loadPicData(ColorDataCore.PicData picData);

    void setRegionList(List<RegionBean> regionList);

    void setRegionNeighbors(HashMap<Integer, Set<Integer>> regionNeighbors);

    boolean isRegionFilled(RegionBean thiz);

    void applyRegionColor(RegionColorBean oneIntegerBean);

    void reset();

    void invalidateCache();

    void release();

    String getStatusText();

    RegionBean findRegionAt(TapBean tapBean);

    int findByteOffset(byte[] bytes, int offset);

    int getRegionCount();

    HashMap<Integer, FillerBean> getFillerMap();

    boolean tryFillRegions(Set<Integer> regionBuffer, List<RegionColorBean> pointBuffer);

    public static enum ColorUseFlag {
        None,
        Auto,
        PureColor;
    }
}
