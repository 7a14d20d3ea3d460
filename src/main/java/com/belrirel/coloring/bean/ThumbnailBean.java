/*
 * Serializable holder for one thumbnail listing entry. It has string fields for ids, files, text,
 * type and size; int day, sort and business_type; a category list; and a long uTime. Accessors
 * only read or write fields, with no checks or conversion, so reference fields stay null and
 * numbers stay 0 when unset. No serialVersionUID is declared, so adding, removing or retyping a
 * field changes the computed one and breaks reading instances serialized before.
 */
package com.belrirel.coloring.bean;

import java.io.Serializable;
import java.util.List;

public class ThumbnailBean implements Serializable {

    public String id;
    public String png;
    public String gif;
    public String quotes;
    public String thumbnail;
    public int day;
    public String type;
    public int business_type;
    public String size;
    public String zip_file;
    public int sort;
    public String update_type;
    /**
     * Same Categories element type that DataBeanEntity.tranformCategory reads ids from.
     */
    public List<Categories> category;
    public String line;
    public long uTime;

    public int getBusiness_type() {
        return business_type;
    }

    public List<Categories> getCategory() {
        return category;
    }

    public int getDay() {
        return day;
    }

    public String getGif() {
        return gif;
    }

    public String getId() {
        return id;
    }

    public String getLine() {
        return line;
    }

    public String getPng() {
        return png;
    }

    public String getQuotes() {
        return quotes;
    }

    public String getSize() {
        return size;
    }

    public int getSort() {
        return sort;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public String getZip_file() {
        return zip_file;
    }

    /**
     * Named with a lowercase u after get to match the field uTime; reflection-based JSON mapping
     * reads the field, not this accessor.
     */
    public long getuTime() {
        return uTime;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public void setCategory(List<Categories> category) {
        this.category = category;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public void setZip_file(String zip_file) {
        this.zip_file = zip_file;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }
}
