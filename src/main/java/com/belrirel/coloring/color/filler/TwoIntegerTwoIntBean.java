package com.belrirel.coloring.color.filler;

public class TwoIntegerTwoIntBean extends CommonBean {

    /**
     * The boxed and primitive coordinates are separate fields, and nothing here keeps them equal.
     */
    public Integer xBoxed;
    public Integer yBoxed;
    public int x;
    public int y;
}
