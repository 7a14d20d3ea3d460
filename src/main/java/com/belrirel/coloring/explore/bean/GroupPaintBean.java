/*
 * Parcelable holder for one group and one picture in it, made of seven strings that are written
 * and read in one fixed order. Its only constructor reads from a Parcel.
 */
package com.belrirel.coloring.explore.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class GroupPaintBean implements Parcelable {

    public String groupName;    //group名称
    public String coverUrl;     //group图片
    public String ownerAvatar;
    public String paintName;
    public String paintId; //group下图片id
    public String thumbUrl; //group下图片缩略图
    public String description;


    /**
     * Reads the seven strings in exactly the order writeToParcel writes them, and a string written
     * as null comes back as null.
     */
    public GroupPaintBean(Parcel in) {
        Log.w("kook", "GroupPaintBean onConstruct");
        groupName = in.readString();
        coverUrl = in.readString();
        ownerAvatar = in.readString();
        paintName = in.readString();
        paintId = in.readString();
        thumbUrl = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with GroupPaintBean(Parcel): swapping two neighbours would silently
     * put, for example, the thumbnail URL into paintId without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeString(coverUrl);
        dest.writeString(ownerAvatar);
        dest.writeString(paintName);
        dest.writeString(paintId);
        dest.writeString(thumbUrl);
        dest.writeString(description);
    }

    public static final Creator<GroupPaintBean> CREATOR = new Creator<GroupPaintBean>() {
        @Override
        public GroupPaintBean createFromParcel(Parcel in) {
            return new GroupPaintBean(in);
        }

        @Override
        public GroupPaintBean[] newArray(int size) {
            return new GroupPaintBean[size];
        }
    };
}
