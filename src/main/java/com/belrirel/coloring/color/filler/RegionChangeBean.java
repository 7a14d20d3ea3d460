/*
 * Records a colour change on one region, from startColor to endColor.
 */
package com.belrirel.coloring.color.filler;

public class RegionChangeBean extends CommonBean{

    public RegionBean region;
    /**
     * startColor and endColor are boxed and stay null until assigned.
     */
    public Integer startColor;
    public Integer endColor;
}
