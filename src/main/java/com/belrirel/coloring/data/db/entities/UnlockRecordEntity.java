/*
 * Stores one row per picture id in unlock_record, with a long update time, and parcels both fields
 * in the order the Parcel constructor reads them.
 */
package com.belrirel.coloring.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "unlock_record")
public class UnlockRecordEntity implements Parcelable {
    /**
     * As the primary key, imgId allows at most one record per picture.
     */
    @ColumnInfo(name = "img_id")
    @NonNull
    @PrimaryKey
    public String imgId;
    @ColumnInfo(name = "update_time")
    public long updateTime;

    public UnlockRecordEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgId);
        dest.writeLong(this.updateTime);
    }

    /**
     * Reads imgId then updateTime, matching writeToParcel; changing one order without the other
     * corrupts both values.
     */
    public UnlockRecordEntity(Parcel in) {
        this.imgId = in.readString();
        this.updateTime = in.readLong();
    }

    public static final Parcelable.Creator<UnlockRecordEntity> CREATOR = new Parcelable.Creator<UnlockRecordEntity>() {
        @Override
        public UnlockRecordEntity createFromParcel(Parcel source) {
            return new UnlockRecordEntity(source);
        }

        @Override
        public UnlockRecordEntity[] newArray(int size) {
            return new UnlockRecordEntity[size];
        }
    };
}
