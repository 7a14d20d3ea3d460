/*
 * Plain mutable holder with public fields and no logic, where x and y default to 0.
 */
package com.belrirel.coloring.color.filler;

public class TapBean extends CommonBean {

    /**
     * A tap at (x, y) with the selected number and its colour; both stay null until assigned.
     */
    public Integer blockNo;
    public Integer blockColor;
    public int x;
    public int y;
}
