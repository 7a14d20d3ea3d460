/*
 * Carries a named group with a count and an array of image proxies, and parcels them in the order
 * name, count, images.
 */
package com.belrirel.coloring.explore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrirel.coloring.data.db.entities.ImgEntityAccessProxy;

public class BusinessJgsBean implements Parcelable {

    public String name;
    public int count;
    public ImgEntityAccessProxy[] images;

    public BusinessJgsBean() {
        // A fresh bean starts with four slots, each null until the caller fills it.
        images = new ImgEntityAccessProxy[4];
    }

    public BusinessJgsBean(Parcel in) {
        name = in.readString();
        count = in.readInt();
        // This replaces the array completely, so its length is whatever was written, not
        // necessarily four. The read order must match writeToParcel.
        images = in.createTypedArray(ImgEntityAccessProxy.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeTypedArray(images, flags);
    }

    public static final Creator<BusinessJgsBean> CREATOR = new Creator<BusinessJgsBean>() {
        @Override
        public BusinessJgsBean createFromParcel(Parcel in) {
            return new BusinessJgsBean(in);
        }

        @Override
        public BusinessJgsBean[] newArray(int size) {
            return new BusinessJgsBean[size];
        }
    };
}
