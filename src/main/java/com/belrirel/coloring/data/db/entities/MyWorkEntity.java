/*
 * Records a user's own coloring work as a row in mywork_imgs, keyed by picture id, with its
 * progress state, plans, center, categories and saved artifact. The DataBeanEntity constructor
 * copies a picture's info, stamps lastModified with the current time and joins category ids into
 * one string. The Parcel constructor rebuilds an instance from the fields writeToParcel writes, in
 * the same order.
 */
package com.belrirel.coloring.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.belrirel.coloring.bean.DataBeanEntity;

@Entity(tableName = "mywork_imgs")
public class MyWorkEntity implements Parcelable {
    @NonNull
    @ColumnInfo(name = "id")
    @PrimaryKey
    public String id;

    @ColumnInfo(name = "type")
    public int type = 1;
    @ColumnInfo(name = "state")
    public int state = 0;
    @ColumnInfo(name = "artifact")
    public String artifact;
    @ColumnInfo(name = "plans")
    public String plans;
    @ColumnInfo(name = "center")
    public String center;
    @ColumnInfo(name = "category")
    public String category;

    public @ColumnInfo(name = "lastModified")
    long lastModified;

    /**
     * May be null; writeIntArray records a null array and createIntArray gives null back.
     */
    public @Nullable
    @ColumnInfo(name = "lotLv")
    int[] lotLv;

    @ColumnInfo(name = "sizeType")
    public int sizeType = 1;

    @ColumnInfo(name = "remove")
    public int remove = 0;

    public MyWorkEntity() {

    }

    /**
     * colorInfo.getCategoryIds() must not return null, because ids.length is read without a check.
     */
    public MyWorkEntity(DataBeanEntity colorInfo, boolean isFinished) {
        id = colorInfo.getId();
        type = colorInfo.getColorType();
        // Set from System.currentTimeMillis, so it holds milliseconds since the epoch.
        lastModified = System.currentTimeMillis();
        sizeType = colorInfo.getSizeType();
        // Finished work gets state 2 and unfinished work gets 1, while the no-arg constructor
        // leaves 0.
        state = isFinished ? 2 : 1;
        center = colorInfo.getCenterString();
        plans = colorInfo.getPlansString();
        String[] ids = colorInfo.getCategoryIds();
        StringBuilder sb = new StringBuilder();
        //splitter: "|"
        for (int i = 0; i < ids.length; ++i) {
            sb.append(ids[i]).append("|");
        }
        category = sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeString(this.artifact);
        dest.writeString(this.plans);
        dest.writeString(this.center);
        dest.writeLong(this.lastModified);
        dest.writeInt(this.sizeType);
        dest.writeIntArray(this.lotLv);
    }

    public MyWorkEntity(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.state = in.readInt();
        this.artifact = in.readString();
        this.plans = in.readString();
        this.center = in.readString();
        this.lastModified = in.readLong();
        this.sizeType = in.readInt();
        this.lotLv = in.createIntArray();
    }

    public static final Creator<MyWorkEntity> CREATOR = new Creator<MyWorkEntity>() {
        @Override
        public MyWorkEntity createFromParcel(Parcel source) {
            return new MyWorkEntity(source);
        }

        @Override
        public MyWorkEntity[] newArray(int size) {
            return new MyWorkEntity[size];
        }
    };
}
