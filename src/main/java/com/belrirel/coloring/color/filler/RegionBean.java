/*
 * Holds one region's id and colour, plus an optional colour array that the caller fills in after
 * construction.
 */
package com.belrirel.coloring.color.filler;

public class RegionBean extends CommonBean {

    public int regionId;
    public Integer regionColor;
    /**
     * The constructor does not set colors, so it stays null until assigned.
     */
    public int[] colors;



    public RegionBean(int regionId, Integer regionColor) {
        this.regionId = regionId;
        this.regionColor = regionColor;
    }
}
