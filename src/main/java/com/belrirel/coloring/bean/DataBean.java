/*
 * Gson-mapped coloring data: an id, an array of area plans, and per-area center points keyed by
 * area number. Accessors hand back the stored array and map themselves, so changes made through
 * them are visible to every holder of this object.
 */
package com.belrirel.coloring.bean;

import com.google.gson.annotations.SerializedName;
import e.j.a.k.data.model.AreaData;
import e.j.a.k.data.model.PointData;

import java.io.Serializable;
import java.util.HashMap;

public class DataBean implements Serializable {

    @SerializedName("plan")
    public AreaData[] plan;

    @SerializedName("id")
    public String id;

    /**
     * Gson turns the JSON object's string keys into Integer keys for this map; a key that is not
     * numeric fails parsing.
     */
    @SerializedName("center")
    public HashMap<Integer, PointData> centerMap;


    public HashMap<Integer, PointData> getCenterMap() {
        return centerMap;
    }

    public void setCenterMap(HashMap<Integer, PointData> centerMap) {
        this.centerMap = centerMap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AreaData[] getPlan() {
        return plan;
    }

    public void setPlan(AreaData[] plan) {
        this.plan = plan;
    }

}
