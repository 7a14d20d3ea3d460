/*
 * Extends DataBean with picture file fields, type codes and the unparsed plan and center strings.
 * Its constructors fill the parsed plan and centerMap from one of three sources: another DataBean,
 * whose references it shares; a MyWorkEntity, whose plan, center and category strings it parses;
 * or a PictureBean, whose first plan and first colored URL it takes. Each parsing constructor also
 * keeps the raw center and plan strings, so the text and parsed forms describe the same data.
 */
package com.belrirel.coloring.bean;

import androidx.annotation.Nullable;

import com.belrirel.coloring.data.db.entities.MyWorkEntity;

import com.google.gson.annotations.SerializedName;
import e.j.a.k.data.model.AreaData;
import e.j.a.k.data.model.PointData;
import app.common.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class DataBeanEntity extends DataBean {


    @SerializedName("region")
    public String region;

    @SerializedName("colored")
    public String colored;

    @SerializedName("pdf")
    public String pdf;

    @SerializedName("sizeType")
    public int sizeType;

    @SerializedName("colorType")
    public int colorType;

    @SerializedName("categoryIds")
    @Nullable
    public String[] categoryIds;

    @SerializedName("progress")
    @Nullable
    public int[] progress;

    @SerializedName("origin")
    public String origin;


    public String centerString;

    public String plansString;

    public String zipUrl;

    public String getCenterString() {
        return centerString;
    }

    /**
     * Returns the "colored" field; getPng below likewise returns origin.
     */
    public String getColor() {
        return colored;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPlansString() {
        return plansString;
    }

    public String getPng() {
        return origin;
    }

    public String getRegion() {
        return region;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setCenterString(String centerString) {
        this.centerString = centerString;
    }

    public void setPlansString(String plansString) {
        this.plansString = plansString;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getOrigin() {
        return origin;
    }

    public int getColorType() {
        return colorType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setColored(String colored) {
        this.colored = colored;
    }

    /**
     * Parses each piece with Integer.parseInt and collapses duplicates, e.g. ["3","7","3"] gives
     * {3,7}. An empty or non-numeric piece such as "" or " 4" throws NumberFormatException.
     */
    private HashSet<Integer> StringToHashSet(String[] areas) {
        HashSet<Integer> hashSet = new HashSet<>();
        for (int i = 0; i < areas.length; i++) {
            int j = Integer.parseInt(areas[i]);
            hashSet.add(j);
        }
        return hashSet;
    }

    // Each plan entry has the form "area,area,...#color"; entries are separated by '|'.
    private AreaData[] transformPlan(String plansString) {
        // The pipe is escaped because split takes a regex. Trailing empty pieces are dropped, so
        // "1#a|" yields one entry, but an empty middle piece reaches the '#' lookup below and
        // throws.
        String[] data = plansString.split("\\|");
        ArrayList<AreaData> arrayList = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            String dataItem = data[i];
            AreaData areaData = new AreaData();
            // The color keeps its leading '#': "1,2,5#ff0000" gives color "#ff0000" and areas
            // {1,2,5}. An entry without '#' makes indexOf return -1, and substring throws
            // StringIndexOutOfBoundsException.
            areaData.color = dataItem.substring(dataItem.indexOf("#"));
            String areaString = dataItem.substring(0, dataItem.indexOf("#"));
            String[] areas = areaString.split(",");
            HashSet<Integer> hashSet = StringToHashSet(areas);
            areaData.areas = hashSet;
            arrayList.add(areaData);
        }
        // Entries keep their order from the string in the returned array.
        AreaData[] areaDatas = new AreaData[arrayList.size()];
        arrayList.toArray(areaDatas);
        return areaDatas;
    }


    /**
     * Each entry must hold four comma-separated integers. The first becomes the map key and the
     * other three go to PointData in order, e.g. "12,100,200,5" maps key 12 to
     * PointData(100,200,5). A repeated key overwrites the earlier point.
     */
    private HashMap<Integer, PointData> tranformCenter(String[] center) {
        HashMap<Integer, PointData> hashMap = new HashMap<>();
        for (int i = 0; i < center.length; i++) {
            String[] points = center[i].split(",");
            // Fewer than four parts throws ArrayIndexOutOfBoundsException; a non-numeric part
            // throws NumberFormatException.
            PointData pointData = new PointData(Integer.valueOf(points[1]), Integer.valueOf(points[2]), Integer.valueOf(points[3]));
            hashMap.put(Integer.valueOf(points[0]), pointData);

        }
        return hashMap;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    @Nullable
    public String[] getCategoryIds() {
        return categoryIds;
    }

    @Nullable
    public int[] getProgress() {
        return progress;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setProgress(@Nullable int[] progress) {
        this.progress = progress;
    }

    public void setCategoryIds(@Nullable String[] categoryIds) {
        this.categoryIds = categoryIds;
    }

    public DataBeanEntity() {
    }

    /**
     * Copies only id, plan and centerMap, sharing the same array and map objects. Every other
     * field keeps its default: null strings and arrays, and 0 for the type codes.
     */
    public DataBeanEntity(DataBean dataBean) {
        this.setId(dataBean.getId());
        this.setPlan(dataBean.getPlan());
        this.setCenterMap(dataBean.getCenterMap());
    }

    /**
     * plans, center and category must all be non-null. A category of "a|b" becomes ["a","b"].
     * Region, pdf, origin, colored, progress and zipUrl are left unset.
     */
    public DataBeanEntity(MyWorkEntity myWorkEntity) {
        this.setId(myWorkEntity.id);
        this.setPlan(transformPlan(myWorkEntity.plans));
        this.setCenterMap(tranformCenter(myWorkEntity.center.split("\\|")));
        this.setColorType(myWorkEntity.type);
        this.setSizeType(myWorkEntity.sizeType);
        this.setCategoryIds(myWorkEntity.category.split("\\|"));
        this.setCenterString(myWorkEntity.center);
        this.setPlansString(myWorkEntity.plans);
    }


    /**
     * Only index 0 of getPlans() and getColored_imgurl_list() is used; an empty list throws
     * IndexOutOfBoundsException. The type and size strings become int codes through AppUtils.
     */
    public DataBeanEntity(PictureBean pictureBean) {
        this.setId(pictureBean.getId());
        this.setPlan(transformPlan(pictureBean.getPlans().get(0)));
        this.setCenterMap(tranformCenter(pictureBean.getCenter().split("\\|")));
        this.setColorType(AppUtils.toColorType(pictureBean.getType()));
        this.setSizeType(AppUtils.toSizeType(pictureBean.getSize()));
        this.setRegion(pictureBean.getRegion());
        this.setPdf(pictureBean.getPdf());
        this.setOrigin(pictureBean.getPng());
        this.setColored(pictureBean.getColored_imgurl_list().get(0));
        this.setCategoryIds(tranformCategory(pictureBean.getCategory()));
        this.setCenterString(pictureBean.getCenter());
        this.setPlansString(pictureBean.getPlans().get(0));
    }

    /**
     * Collects each category's id in list order; an empty list gives an empty array.
     */
    public String[] tranformCategory(List<Categories> categories) {
        String[] categoryIds = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            categoryIds[i] = categories.get(i).getId();
        }
        return categoryIds;
    }
}
