package com.belrirel.coloring.color.filler;

public class OneThreeBeanTwoIntegerBean extends CommonBean{

    public ThreeBean region;
    /**
     * startColor and endColor are boxed and stay null until assigned.
     */
    public Integer startColor;
    public Integer endColor;
}
