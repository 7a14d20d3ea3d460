/*
 * Builds and holds the coloring progress of one picture from plain maps. Region ids map to
 * PointData, and each number maps to the set of region ids it covers. Either init method fills
 * three parallel structures in one pass: PicData with the fixed picture layout, ColoringState with
 * the colored regions per number, the numbers whose regions are all colored, and centerMap, which
 * holds only regions not yet colored. The two methods differ only in how a region counts as
 * colored. One of them must run before getRegionWithPosition or the getters return usable data.
 */
package com.belrirel.coloring.color.fill.core;

import android.util.SparseArray;

import com.belrirel.coloring.color.filler.FillerBean;
import com.belrirel.coloring.color.filler.RegionBean;

import e.j.a.k.data.model.PointData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ColorDataCore {
    /**
     * Null until init or initFromBeans completes with both maps non-null.
     */
    public PicData mPicData;
    public ColoringState mColoringState;

    /**
     * 第一步，初始化类
     * 1、初始化静态图片数据
     * 2、初始化渲染颜色数据
     * 3、设置中心点
     */
    public void init(HashMap<Integer, PointData> singleCmapHashMap,
                     HashMap<Integer, Set<Integer>> colorSeletionHashMap,
                     HashMap<Integer, FillerBean> regionIdColor) {
        // If either map is null, nothing is built and mPicData and mColoringState keep their
        // earlier values, which are null on a new instance.
        if (colorSeletionHashMap == null || singleCmapHashMap == null) {
            return;
        }
        SparseArray<PointData> singleCmapSparseArray = new SparseArray<>();
        SparseArray<Set<Integer>> colorSeletionArray = new SparseArray<>();
        SparseArray<Set<Integer>> coloredRegionArray = new SparseArray<>();
        HashSet<Integer> allFinishSet = new HashSet<>();
        // Starts with one entry per region id, each holding its PointData and numText -1. Colored
        // regions are removed below, so the map ends up holding only uncolored regions.
        HashMap<Integer, SingleCmapClass> centerMap = new HashMap<>();
        for (HashMap.Entry<Integer, PointData> entryPointData : singleCmapHashMap.entrySet()) {
            int key = entryPointData.getKey();
            PointData value = entryPointData.getValue();
            singleCmapSparseArray.put(key, value);
            SingleCmapClass mSingleCmapClass = new SingleCmapClass();
            mSingleCmapClass.singleCmap = value;
            centerMap.put(key, mSingleCmapClass);
        }
        // With no filler data, no region counts as colored and allFinishSet stays empty, even for
        // a number whose region set is empty.
        boolean hasFillerBeen = false;
        if (regionIdColor != null && !regionIdColor.isEmpty()) {
            hasFillerBeen = true;
        }

        for (HashMap.Entry<Integer, Set<Integer>> dataEntrySet : colorSeletionHashMap.entrySet()) {
            int key = dataEntrySet.getKey();

            Set<Integer> value = dataEntrySet.getValue();
            // append accepts keys in any order, which matters because HashMap iteration is
            // unsorted.
            colorSeletionArray.append(key, value);

            Set<Integer> coloredRegionSet = new HashSet<>();
            coloredRegionArray.append(key, coloredRegionSet);
            for (Integer num : value) {
                // Region ids with no PointData entry get no centre entry, but they can still be
                // counted as colored below.
                SingleCmapClass mCmapClass = centerMap.get(num);
                if (mCmapClass != null) {
                    mCmapClass.numText = key;
                }
                if (hasFillerBeen) {
                    FillerBean fillerBean = regionIdColor.get(num);
                    // A region counts as colored only when its FillerBean exists and has a
                    // non-null regionCount.
                    if (fillerBean != null && fillerBean.regionCount != null) {
                        coloredRegionSet.add(num);
                        centerMap.remove(num);
                    }
                }
            }
            if (hasFillerBeen) {
                // For example, number 3 with regions {10, 11}, both having a regionCount, gives a
                // colored set of size 2 equal to 2, so 3 is finished. An empty region set also
                // counts as finished here.
                if (coloredRegionSet.size() == value.size()) { //表示全都染色渲染了
                    allFinishSet.add(key);
                }
            }
        }

        mPicData = new PicData(singleCmapSparseArray, colorSeletionArray);
        mColoringState = new ColoringState(coloredRegionArray, allFinishSet, centerMap);
    }


    /**
     * Works like init, but a region counts as colored when its id appears among the RegionBean
     * ids. The bean colors are stored and never read.
     */
    public void initFromBeans(HashMap<Integer, PointData> singleCmapHashMap,
                              HashMap<Integer, Set<Integer>> colorSeletionHashMap,
                              List<RegionBean> regionIdColor) {
        if (colorSeletionHashMap == null || singleCmapHashMap == null) {
            return;
        }
        SparseArray<PointData> singleCmapSparseArray = new SparseArray<>();
        SparseArray<Set<Integer>> colorSeletionArray = new SparseArray<>();
        SparseArray<Set<Integer>> coloredRegionArray = new SparseArray<>();
        HashSet<Integer> allFinishSet = new HashSet<>();
        HashMap<Integer, SingleCmapClass> centerMap = new HashMap<>();
        for (HashMap.Entry<Integer, PointData> entryPointData : singleCmapHashMap.entrySet()) {
            int key = entryPointData.getKey();
            PointData value = entryPointData.getValue();
            singleCmapSparseArray.put(key, value);
            SingleCmapClass mSingleCmapClass = new SingleCmapClass();
            mSingleCmapClass.singleCmap = value;
            centerMap.put(key, mSingleCmapClass);
        }
        int size = 0;
        HashMap<Integer, Object> rgionIdColorMap = new HashMap<>();
        if (regionIdColor != null) {
            size = regionIdColor.size();
        }
        for (int i = 0; i < size; i++) {
            RegionBean regionBean = regionIdColor.get(i);
            // Only the low 24 bits of each id are kept, so a bean id of 0xFF00A1B2 matches region
            // id 0x00A1B2.
            rgionIdColorMap.put(regionBean.regionId & 0xFFFFFF, regionBean.regionColor);
        }
        for (HashMap.Entry<Integer, Set<Integer>> dataEntrySet : colorSeletionHashMap.entrySet()) {
            int picNum = dataEntrySet.getKey();

            Set<Integer> regionIdSets = dataEntrySet.getValue();
            colorSeletionArray.append(picNum, regionIdSets);

            Set<Integer> coloredRegionSet = new HashSet<>();
            coloredRegionArray.append(picNum, coloredRegionSet);
            for (Integer regionId : regionIdSets) {
                SingleCmapClass mCmapClass = centerMap.get(regionId);
                if (mCmapClass != null) {
                    mCmapClass.numText = picNum;
                }
                // A null or empty bean list leaves every region uncolored and allFinishSet empty.
                if (size > 0) {
                    if (!rgionIdColorMap.containsKey(regionId)) {
                        continue;
                    }
                    coloredRegionSet.add(regionId);
                    centerMap.remove(regionId);
                }
            }
            if (size > 0) {
                if (coloredRegionSet.size() == regionIdSets.size()) { //表示全都染色渲染了
                    allFinishSet.add(picNum);
                }
            }
        }

        mPicData = new PicData(singleCmapSparseArray, colorSeletionArray);
        mColoringState = new ColoringState(coloredRegionArray, allFinishSet, centerMap);
    }

    /**
     * 获取选中的位置点，可以是正选，也可以是反选
     * isSelect 为true 正选
     * isSelect 为false 反选
     */
    public Set<Integer> getRegionWithPosition(int pictureNum, boolean isSelect) {
        // pictureNum must be a number passed to init, because neither looked-up set is checked for
        // null.
        Set<Integer> coloredRegionSet = mColoringState.getColoredRegionNum(pictureNum);
        Set<Integer> regionSet = mPicData.getSingleColorSeletionSet(pictureNum);
        // The result is a new set, so changing it leaves the state untouched. isSelect true keeps
        // the number's colored regions, and false keeps the uncolored ones.
        Set<Integer> undoColoredSet = new HashSet<>();
        for (Integer mRegionId : regionSet) {
            if (isSelect) {
                if (coloredRegionSet.contains(mRegionId)) {
                    undoColoredSet.add(mRegionId);
                }
            } else {
                if (!coloredRegionSet.contains(mRegionId)) {
                    undoColoredSet.add(mRegionId);
                }
            }

        }
        return undoColoredSet;
    }

    public PicData getmPicData() {
        return mPicData;
    }

    public ColoringState getColoringState() {
        return mColoringState;
    }

    public static class PicData {
        /**
         * 图片数据
         */
        public SparseArray<PointData> singleCmapSparseArray;
        /**
         * 图片包含的色块
         */
        public SparseArray<Set<Integer>> colorSeletionArray;

        public PicData(SparseArray<PointData> singleCmapSparseArray, SparseArray<Set<Integer>> colorSeletionArray) {
            this.singleCmapSparseArray = singleCmapSparseArray;
            this.colorSeletionArray = colorSeletionArray;
        }

        public SparseArray<PointData> getCampsArray() {
            return singleCmapSparseArray;
        }

        public PointData getSingleCmap(int num) {
            return singleCmapSparseArray.get(num);
        }

        public Set<Integer> getSingleColorSeletionSet(int num) {
            return colorSeletionArray.get(num);
        }

        /**
         * Counts numbers, not regions.
         */
        public int getColorSeletionSize() {
            return colorSeletionArray.size();
        }

        /**
         * Gives 0 for a number that init never received.
         */
        public int getSingleColorSeletionSize(int num) {
            Set<Integer> mSet = colorSeletionArray.get(num);
            if (mSet == null) {
                return 0;
            }
            return mSet.size();
        }


    }

    /**
     * Holds the coloring progress as live collections. The set from getColoredRegionNum is the
     * stored one, so adding a region to it updates hasColored and getEditedNum.
     */
    public static class ColoringState {
        public SparseArray<Set<Integer>> coloredRegionArray;
        public HashSet<Integer> allFinishSet;
        public HashMap<Integer, SingleCmapClass> centerMap;

        public ColoringState(SparseArray<Set<Integer>> coloredRegionArray, HashSet<Integer> allFinishSet, HashMap<Integer, SingleCmapClass> centerMap) {
            this.coloredRegionArray = coloredRegionArray;
            this.allFinishSet = allFinishSet;
            this.centerMap = centerMap;
        }

        public int[] getAllFinishArray() {
            if (allFinishSet == null) {
                return null;
            }
            // Copies the finished numbers in HashSet order, which is unsorted.
            int[] tempIds = new int[allFinishSet.size()];
            int i = 0;
            for (int temp : allFinishSet) {
                tempIds[i] = temp;
                i++;
            }
            return tempIds;
        }

        public void addAllFinishSet(int picNum) {
            this.allFinishSet.add(picNum);
        }

        public Set<Integer> getColoredRegionNum(int pictureNum) {
            return coloredRegionArray.get(pictureNum);
        }

        /**
         * Throws NullPointerException for a pictureNum with no entry. getEditedNum returns 0 in
         * that case.
         */
        public boolean hasColored(int pictureNum, int regionId) {
            return coloredRegionArray.get(pictureNum).contains(regionId);
        }

        /**
         * Gives an independent snapshot that later coloring does not change.
         */
        public Set<Integer> copyColoredRegion(int pictureNum) {
            Set<Integer> mSet = getColoredRegionNum(pictureNum);
            return new HashSet<>(mSet);
        }

        /**
         * Removing an id that is not present does nothing.
         */
        public void removeCenter(int regionId) {
            this.centerMap.remove(regionId);
        }

        public int getAllFinishSetSize() {
            return allFinishSet.size();
        }

        public HashMap<Integer, SingleCmapClass> getCenterMap() {
            return centerMap;
        }

        public int getEditedNum(int pictureNum) {
            if (coloredRegionArray == null) {
                return 0;
            }
            Set<Integer> value = coloredRegionArray.get(pictureNum);
            if (value == null) {
                return 0;
            }
            return value.size();
        }
    }

    /**
     * Pairs a region's centre point with the number it belongs to.
     */
    public static class SingleCmapClass {
        /**
         * 色块中心点
         */
        public PointData singleCmap;
        /**
         * 色块对应的数字
         */
        public int numText;

        public SingleCmapClass() {
            this.singleCmap = null;
            // -1 stays when no number's region set lists this region.
            this.numText = -1;
        }

    }
}
