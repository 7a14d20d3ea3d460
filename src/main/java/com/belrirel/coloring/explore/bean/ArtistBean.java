/*
 * Holds one artist entry that Gson fills from JSON and that travels between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor move the same nine fields in the same
 * order, and CREATOR connects them for the framework.
 */
package com.belrirel.coloring.explore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArtistBean implements Parcelable {

    /**
     * Gson fills this from either the "id" key or the "paintId" key in the JSON.
     */
    @SerializedName(value="id", alternate = "paintId")
    public String paintId;
    @SerializedName("cover")
    public String cover;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("artistName")
    public String artistName;
    @SerializedName("artistDescription")
    public String artistDescription;
    @SerializedName("description")
    public String description;
    @SerializedName("topicName")
    public String topicName;
    @SerializedName("label")
    public String label;
    @SerializedName("showLeaderBoard")
    public boolean showLeaderBoard;

    public ArtistBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in ArtistBean(Parcel), so a new field goes at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paintId);
        dest.writeString(this.cover);
        dest.writeString(this.avatar);
        dest.writeString(this.artistName);
        dest.writeString(this.artistDescription);
        dest.writeString(this.description);
        dest.writeString(this.topicName);
        dest.writeString(this.label);
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.showLeaderBoard ? (byte) 1 : (byte) 0);
    }

    public ArtistBean(Parcel in) {
        this.paintId = in.readString();
        this.cover = in.readString();
        this.avatar = in.readString();
        this.artistName = in.readString();
        this.artistDescription = in.readString();
        this.description = in.readString();
        this.topicName = in.readString();
        this.label = in.readString();
        this.showLeaderBoard = in.readByte() != 0;
    }

    public static final Creator<ArtistBean> CREATOR = new Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel source) {
            return new ArtistBean(source);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
        }
    };
}
