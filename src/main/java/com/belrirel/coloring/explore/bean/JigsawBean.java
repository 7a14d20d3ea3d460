/*
 * Bundles a pack id with its list of image entities so the pack can pass as a Parcelable, and Gson
 * maps packId from the JSON key of the same name.
 */
package com.belrirel.coloring.explore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.belrirel.coloring.data.db.entities.ImgEntity;

import java.util.List;

public class JigsawBean implements Parcelable {
    @SerializedName("packId")
    public String packId;
    public List<ImgEntity> images;


    public JigsawBean(Parcel in) {
        packId = in.readString();
        // Builds a new list of ImgEntity through its CREATOR to match writeTypedList below, so
        // reads and writes must stay in this order.
        images = in.createTypedArrayList(ImgEntity.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packId);
        dest.writeTypedList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JigsawBean> CREATOR = new Creator<JigsawBean>() {
        @Override
        public JigsawBean createFromParcel(Parcel in) {
            return new JigsawBean(in);
        }

        @Override
        public JigsawBean[] newArray(int size) {
            return new JigsawBean[size];
        }
    };
}
