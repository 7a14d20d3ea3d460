/*
 * Gson data record whose five public fields map to the JSON keys a to e.
 */
package com.belrirel.coloring.color.filler;

import com.google.gson.annotations.SerializedName;

public class FillerBean {


    @SerializedName("a")
    public int regionId;

    @SerializedName("b")
    public int regionColor;

    @SerializedName("c")
    public int regionX;

    @SerializedName("d")
    public int regionY;

    /**
     * Boxed, so it stays null when the JSON lacks key e.
     */
    @SerializedName("e")
    public Integer regionCount;
}
