/*
 * Gson-mapped saved-picture record holding an id, a block total and a long time value under
 * matching keys.
 */
package com.belrirel.coloring.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PictureSaveBean implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("totalBlockCount")
    public int totalBlockCount;

    @SerializedName("time")
    public long time;
}
