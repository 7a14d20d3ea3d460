package com.belrirel.coloring.color.filler;

import e.f.e.q.c;

public class FillerBean {


    @c("a")
    public int regionId;

    @c("b")
    public int regionColor;

    @c("c")
    public int regionX;

    @c("d")
    public int regionY;

    /**
     * regionCount is boxed, so unlike the int fields it can be null.
     */
    @c("e")
    public Integer regionCount;
}
