/*
 * Category record whose five fields Gson fills from the JSON keys named in the annotations. Unset
 * strings stay null and pos stays 0. It is Serializable without a declared serialVersionUID, so
 * adding or removing fields changes the computed one.
 */
package com.belrirel.coloring.bean;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryEntity implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("key")
    public String key;

    @SerializedName("id")
    public String id;

    /**
     * Kept as a String rather than a boolean, so callers must compare its text.
     */
    @SerializedName("isDaily")
    public String isDaily;

    /**
     * An int, so a missing "pos" key leaves it at 0 rather than null.
     */
    @SerializedName("pos")
    public int pos;

    public CategoryEntity() {
    }

    public void setName(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
    public void setKey(String key){
        this.key = key;
    }
    public String getKey(){
        return this.key;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setIsDaily(String isDaily){
        this.isDaily = isDaily;
    }
    public String getIsDaily(){
        return this.isDaily;
    }
    public void setPos(int pos){
        this.pos = pos;
    }
    public int getPos(){
        return this.pos;
    }

    // Nothing is read from the parcel.
    public CategoryEntity(Parcel parcel) {
    }
}
