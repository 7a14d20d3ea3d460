/*
 * Gson-mapped daily feed: the image list under "paintList" plus one extra ImgEntity.
 */
package com.belrirel.coloring.bean;

import com.belrirel.coloring.data.db.entities.ImgEntity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DailyBean implements Serializable {


    /**
     * The JSON key must be spelled exactly as in the annotation, or Gson leaves tomorrow null.
     */
    @SerializedName("tommrow")
    public ImgEntity tomorrow;

    @SerializedName("paintList")
    public List<ImgEntity> paintList;

    public void setPaintList(List<ImgEntity> paintList) {
        this.paintList = paintList;
    }
    public List<ImgEntity> getPaintList() {
        return paintList;
    }

    public void setTomorrow(ImgEntity tomorrow){
        this.tomorrow = tomorrow;
    }
    public ImgEntity getTomorrow(){
        return this.tomorrow;
    }
}
