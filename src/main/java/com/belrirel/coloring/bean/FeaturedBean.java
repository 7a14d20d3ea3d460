/*
 * Topic record with a cover, description, id and name, plus its images under "paintList". Only
 * paintList carries an annotation; Gson maps the other fields by their own names.
 * getImgEntitiesToCache gives callers a separate list that is never null.
 */
package com.belrirel.coloring.bean;

import android.util.Log;

import com.belrirel.coloring.data.db.entities.ImgEntity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FeaturedBean {

    public String cover;
    public String description;
    public String id;
    public String topicName;


    @SerializedName("paintList")
    public ArrayList<ImgEntity> paintList;

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a new LinkedList each call, empty when paintList is null. Adding or removing entries
     * leaves paintList unchanged, but the elements are the same ImgEntity objects, so edits to
     * them show through. Both log lines use the tag "kook".
     */
    public List<ImgEntity> getImgEntitiesToCache() {
        LinkedList<ImgEntity> list = new LinkedList<>();
        if (paintList != null) {
            Log.w("kook", "paintList is not null");
            list.addAll(paintList);
        }
        Log.w("kook","return linkedList");
        return list;
    }

    /**
     * Returns the field itself, which may be null, unlike getImgEntitiesToCache.
     */
    public ArrayList<ImgEntity> getPaintList() {
        return paintList;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaintList(ArrayList<ImgEntity> paintList) {
        this.paintList = paintList;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
