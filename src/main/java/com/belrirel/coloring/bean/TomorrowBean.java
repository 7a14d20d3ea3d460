/*
 * Serializable holder for one upcoming picture entry: string fields for its id, png, thumbnail,
 * region, pdf, type, size, bgmusic and zip file, and int day and sort. Accessors pass values
 * through unchanged, so unset strings stay null and ints stay 0. Without a declared
 * serialVersionUID, changing the field set changes the computed one, and instances serialized
 * before fail to deserialize.
 */
package com.belrirel.coloring.bean;

import java.io.Serializable;

public class TomorrowBean implements Serializable {

    public String id;
    public String png;
    public String thumbnail;
    public String region;
    public String pdf;
    public int day;
    public String type;
    public String size;
    public int sort;
    public String bgmusic;
    public String zip_file;

    public String getBgmusic() {
        return bgmusic;
    }

    public int getDay() {
        return day;
    }

    public String getId() {
        return id;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPng() {
        return png;
    }

    public String getRegion() {
        return region;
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

    public String getZip_file() {
        return zip_file;
    }

    public void setBgmusic(String bgmusic) {
        this.bgmusic = bgmusic;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public void setRegion(String region) {
        this.region = region;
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

    public void setZip_file(String zip_file) {
        this.zip_file = zip_file;
    }
}
