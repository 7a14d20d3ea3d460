/*
 * Pairs a region id with its colour, as plain public fields with no behaviour.
 */
package com.belrirel.coloring.color.filler;

/**
 * 色块Bean
 */
public class RegionColorBean extends CommonBean{

    /**
     * Both fields are boxed, so each may be null when unset.
     */
    public Integer mRegionId;
    public Integer mRegionColor;
}
