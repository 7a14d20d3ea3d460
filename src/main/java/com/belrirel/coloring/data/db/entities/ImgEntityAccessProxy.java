package com.belrirel.coloring.data.db.entities;

import android.os.Parcel;

import androidx.annotation.Nullable;

/**
 * This class will not be persisted
 * You can set the binding {@link UnlockRecordEntity} of the materials here
 * That is to say, Compared with {@link ImgEntity}，A {@link UnlockRecordEntity} Property that may be Nullable is moved over
 *
 */

public class ImgEntityAccessProxy extends ImgEntity {

    /**
     * This is declared here so unparceling yields an ImgEntityAccessProxy and also reads the
     * trailing unlockRecord. The inherited ImgEntity.CREATOR would do neither.
     */
    public static final Creator<ImgEntityAccessProxy> CREATOR = new Creator<ImgEntityAccessProxy>() {
        @Override
        public ImgEntityAccessProxy createFromParcel(Parcel source) {
            return new ImgEntityAccessProxy(source);
        }

        @Override
        public ImgEntityAccessProxy[] newArray(int size) {
            return new ImgEntityAccessProxy[size];
        }
    };

    @Nullable
    public UnlockRecordEntity unlockRecord;

    public ImgEntityAccessProxy() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This is written after every ImgEntity field. A null record is allowed and reads back as
        // null.
        dest.writeParcelable(unlockRecord, flags);
    }

    public ImgEntityAccessProxy(Parcel in) {
        super(in);
        unlockRecord = in.readParcelable(UnlockRecordEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
