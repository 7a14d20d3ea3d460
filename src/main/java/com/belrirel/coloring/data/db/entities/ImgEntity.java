/*
 * Holds one coloring picture as both a Room row in the color_imgs table and a Gson-mapped record,
 * and passes it between components as a Parcelable. Fields marked @Ignore, such as the URL
 * templates, originUrl, imageViewUrl, categories and sortOrder, stay out of the table but are
 * still filled in memory and written to the parcel. setOriginUrl derives imageViewUrl from
 * originUrl, while previewUrlAt and thumbUrlAt fill a {size}/{size} placeholder with a concrete
 * width and height. writeToParcel and the Parcel constructor must keep one field order and type,
 * since a parcel carries no field names.
 */
package com.belrirel.coloring.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "color_imgs")
public class ImgEntity implements Parcelable {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    @SerializedName("id")
    public String id;

    @SerializedName("png")
    @ColumnInfo(name = "png")
    public String pngUrl;
    @SerializedName("pdf")
    @ColumnInfo(name = "pdf")
    public String pdfUrl;
    @SerializedName("gif")
    @ColumnInfo(name = "gif")
    public String gifUrl;
    @SerializedName("zip_file")
    @ColumnInfo(name = "zip_file")
    public String zipFileUrl;
    @SerializedName("region")
    @ColumnInfo(name = "region")
    public String region;
    /**
     * The JSON key "sort" and the column name "publish" differ, so renaming either side only
     * changes that side's mapping.
     */
    @SerializedName("sort")
    @ColumnInfo(name = "publish")
    public long publishTime;

    /**
     * Room cannot store a String[] column by itself, so this field and coloredUrls depend on a
     * type converter registered with the database.
     */
    @SerializedName("plans")
    @ColumnInfo(name = "colorPlan")
    public String[] colorPlans;

    @SerializedName("center")
    @ColumnInfo(name = "center")
    public String center;
    @SerializedName("day")
    @ColumnInfo(name = "day")
    public int day;
    @SerializedName("colored_imgurl_list")
    @ColumnInfo(name = "coloredUrls")
    public String[] coloredUrls;
    @SerializedName("type")
    @ColumnInfo(name = "type")
    public String type;

    /**
     * Gson creates instances through the public no-arg constructor, so this initializer keeps
     * accessType at 0 when the JSON has no business_type key.
     */
    @SerializedName("business_type")
    @ColumnInfo(name = "access")
    public int accessType = 0;

    @Expose
    @Ignore
    public String previewUrlTemplate;

    @SerializedName("category")
    @Ignore
    public BelongingCategory[] categories;
    @Expose
    @Ignore
    @Nullable
    public String originUrl;
    @Expose
    @Ignore
    public String imageViewUrl;

    @Expose
    @Ignore
    public int sortOrder;

    @SerializedName("thumbnail")
    @ColumnInfo(name = "thumbnail")
    @Nullable
    public String thumbnail;

    /**
     * Defaults to "normal" when the JSON has no size key, for the same reason as accessType.
     */
    @SerializedName("size")
    @ColumnInfo(name = "sizeType")
    public String sizeType = "normal";

    /**
     * Replaces every literal "{size}/{size}" pair, so a template "a/{size}/{size}.png" with width
     * 300 and height 200 gives "a/300/200.png". A template without the pair comes back unchanged,
     * and a null template gives null.
     */
    public String previewUrlAt(int width, int height) {
        if (previewUrlTemplate == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(previewUrlTemplate);
        String from = "{size}/{size}";
        String to = width + "/" + height;
        return builder.toString().replace(from, to);
    }

    /**
     * Works like previewUrlAt but reads thumbUrlTemplate, with the same null and no-placeholder
     * results.
     */
    public String thumbUrlAt(int width, int height) {
        if (thumbUrlTemplate == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(thumbUrlTemplate);
        String from = "{size}/{size}";
        String to = width + "/" + height;
        return builder.toString().replace(from, to);
    }

    @SerializedName("update_type")
    @Ignore
    @Nullable
    public String updateType;

    @Expose
    @Ignore
    public String thumbUrlTemplate;

    // Builds imageViewUrl by inserting the size segment right after the third slash of the url
    public void setOriginUrl(@Nullable String originUrl) {
        this.originUrl = originUrl;

        // imageViewUrl is only kept in step with originUrl when code assigns through this setter;
        // writing the public field directly leaves imageViewUrl stale.
        if (originUrl != null) {
            StringBuilder builder = new StringBuilder(originUrl);
            int goDir = 0;
            int findSlash = -1;
            int url_len = originUrl.length();
            for (int i = 0; i < url_len; i++) {
                char c = builder.charAt(i);
                if (c == '/') {
                    if (goDir == 2) {
                        findSlash = i;
                        break;
                    } else {
                        ++goDir;
                    }
                }
            }

            if (findSlash < 0) {
                imageViewUrl = null;
            } else {
                builder.insert(findSlash + 1, "imageView/{size}/{size}/");
                imageViewUrl = builder.toString();
            }
        } else {
            imageViewUrl = null;
        }
    }

    /**
     * Kept only in memory and in the parcel, never in the table.
     */
    @Expose //does not write to db
    @Ignore
    public int extraFlags = 0;

    /**
     * Fields keep their declared defaults here: accessType 0, sizeType "normal", extraFlags 0.
     */
    public ImgEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor. A
     * subclass that adds fields has to write them after this call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.pngUrl);
        dest.writeString(this.pdfUrl);
        dest.writeString(this.gifUrl);
        dest.writeString(this.zipFileUrl);
        dest.writeString(this.region);
        dest.writeLong(this.publishTime);
        dest.writeStringArray(this.colorPlans);
        dest.writeString(this.center);
        dest.writeInt(this.day);
        dest.writeStringArray(this.coloredUrls);
        dest.writeString(this.type);
        dest.writeInt(this.accessType);
        dest.writeString(this.previewUrlTemplate);
        // A null categories array is written as a marker, and createTypedArray turns it back into
        // null.
        dest.writeTypedArray(this.categories, flags);
        dest.writeString(this.originUrl);
        dest.writeString(this.imageViewUrl);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.thumbnail);
        dest.writeString(this.thumbUrlTemplate);
        dest.writeString(this.sizeType);
        dest.writeString(this.updateType);
        dest.writeInt(this.extraFlags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch shifts every later
     * read.
     */
    public ImgEntity(Parcel in) {
        this.id = in.readString();
        this.pngUrl = in.readString();
        this.pdfUrl = in.readString();
        this.gifUrl = in.readString();
        this.zipFileUrl = in.readString();
        this.region = in.readString();
        this.publishTime = in.readLong();
        this.colorPlans = in.createStringArray();
        this.center = in.readString();
        this.day = in.readInt();
        this.coloredUrls = in.createStringArray();
        this.type = in.readString();
        this.accessType = in.readInt();
        this.previewUrlTemplate = in.readString();
        this.categories = in.createTypedArray(BelongingCategory.CREATOR);
        this.originUrl = in.readString();
        this.imageViewUrl = in.readString();
        this.sortOrder = in.readInt();
        this.thumbnail = in.readString();
        this.thumbUrlTemplate = in.readString();
        this.sizeType = in.readString();
        this.updateType = in.readString();
        this.extraFlags = in.readInt();
    }

    public static final Creator<ImgEntity> CREATOR = new Creator<ImgEntity>() {
        @Override
        public ImgEntity createFromParcel(Parcel source) {
            return new ImgEntity(source);
        }

        @Override
        public ImgEntity[] newArray(int size) {
            return new ImgEntity[size];
        }
    };

    /**
     * One category reference mapped from the "category" JSON array, parceled as id then name.
     */
    public static class BelongingCategory implements Parcelable {
        @SerializedName("id")
        public String categoryId;
        @SerializedName("name")
        public String categoryName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.categoryId);
            dest.writeString(this.categoryName);
        }

        public BelongingCategory() {
        }

        public BelongingCategory(Parcel in) {
            this.categoryId = in.readString();
            this.categoryName = in.readString();
        }

        public static final Parcelable.Creator<BelongingCategory> CREATOR = new Parcelable.Creator<BelongingCategory>() {
            @Override
            public BelongingCategory createFromParcel(Parcel source) {
                return new BelongingCategory(source);
            }

            @Override
            public BelongingCategory[] newArray(int size) {
                return new BelongingCategory[size];
            }
        };
    }
}
