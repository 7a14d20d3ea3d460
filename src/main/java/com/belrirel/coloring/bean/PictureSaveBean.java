package com.belrirel.coloring.bean;

import e.f.e.q.c;

import java.io.Serializable;

/**
 * Progress record with public fields and no accessors. time and totalBlockCount default to 0.
 */
public class PictureSaveBean implements Serializable {

    @c("id")
    public String id;

    @c("totalBlockCount")
    public int totalBlockCount;

    @c("time")
    public long time;
}
