/*
 * Serializable holder for one picture record, with field names written as the snake_case keys they
 * are read from, since no field carries an annotation. Accessors pass values through unchanged:
 * unset strings and lists stay null and business_type stays 0. DataBeanEntity's PictureBean
 * constructor is the consumer shown. It parses center and the first plan, converts type and size
 * to int codes, and takes only the first colored URL.
 */
package com.belrirel.coloring.bean;

import java.io.Serializable;
import java.util.List;

public class PictureBean implements Serializable {
    public String id;
    public int business_type;
    public String size;
    public String region;
    /**
     * Parsed by DataBeanEntity as '|'-separated "key,a,b,c" integer entries.
     */
    public String center;
    public String pdf;
    public String quotes;
    public String png;
    public String thumbnail;
    public String type;
    /**
     * Each element uses the "area,area#color" entries joined by '|'; only the first element is
     * parsed downstream.
     */
    public List<String> plans;
    /**
     * Only the first URL is copied into DataBeanEntity.colored.
     */
    public List<String> colored_imgurl_list;
    public List<Categories> category;

    public int getBusiness_type() {
        return business_type;
    }

    public List<Categories> getCategory() {
        return category;
    }

    public String getCenter() {
        return center;
    }

    public List<String> getColored_imgurl_list() {
        return colored_imgurl_list;
    }

    public String getId() {
        return id;
    }

    public String getPdf() {
        return pdf;
    }

    public List<String> getPlans() {
        return plans;
    }

    public String getPng() {
        return png;
    }

    public String getQuotes() {
        return quotes;
    }

    public String getRegion() {
        return region;
    }

    public String getSize() {
        return size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public void setCategory(List<Categories> category) {
        this.category = category;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public void setColored_imgurl_list(List<String> colored_imgurl_list) {
        this.colored_imgurl_list = colored_imgurl_list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setPlans(List<String> plans) {
        this.plans = plans;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(String type) {
        this.type = type;
    }
}
