/*
 * Describes a preset: its size and version number; foreground, background and icon strings; tag,
 * category, type and saturation; like and view counts; layout and placement strings; and lists of
 * users who liked or favourited it. It moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same sixteen fields in the same order, and a
 * field added to one must be added at the same position in the other.
 */
package com.velradex.backgroundchanger.eraser.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PresetData implements Parcelable {
    private int width;
    private int height;
    private String foreground, background;
    private String icon;
    private String tag, type, saturation;
    private int version_number;
    private String category;
    private int likes, views;
    private String layoutParams, placement;
    /**
     * Unlike in SeasonalData, these lists are not created up front: they stay null until they are
     * set or read from a parcel.
     */
    private ArrayList<String> users_liked;
    private ArrayList<String> users_favorite;

    /**
     * Leaves every string and list null and every number 0 until the setters run.
     */
    public PresetData() {

    }

    public PresetData(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        version_number = in.readInt();
        foreground = in.readString();
        background = in.readString();
        icon = in.readString();
        tag = in.readString();
        category = in.readString();
        type = in.readString();
        // readArrayList with a null class loader is enough for String elements. A list written as
        // null, which writeList marks with length -1, comes back as null rather than empty.
        users_liked = in.readArrayList(null);
        users_favorite = in.readArrayList(null);
        likes = in.readInt();
        views = in.readInt();
        layoutParams = in.readString();
        placement = in.readString();
        saturation = in.readString();
    }

    public String getSaturation() {
        return saturation;
    }

    public void setSaturation(String saturation) {
        this.saturation = saturation;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<String> getUsers_favorite() {
        return users_favorite;
    }

    public void setUsers_favorite(ArrayList<String> users_favorite) {
        this.users_favorite = users_favorite;
    }

    public ArrayList<String> getUsers_liked() {
        return users_liked;
    }

    public void setUsers_liked(ArrayList<String> users_liked) {
        this.users_liked = users_liked;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The accessors are named VersionNumber while the field is version_number, so field-based and
     * accessor-based mappers see different names.
     */
    public int getVersionNumber() {
        return version_number;
    }

    public void setVersionNumber(int versionNumber) {
        this.version_number = versionNumber;
    }

    public String getForeground() {
        return foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * likes and views are plain ints; the liked and favourite user lists are separate, and nothing
     * keeps likes equal to the size of users_liked.
     */
    public int getLikes() {
        return likes;
    }

    public int getViews() {
        return views;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(String layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(version_number);
        parcel.writeString(foreground);
        parcel.writeString(background);
        parcel.writeString(icon);
        parcel.writeString(tag);
        parcel.writeString(category);
        parcel.writeString(type);
        parcel.writeList(users_liked);
        parcel.writeList(users_favorite);
        parcel.writeInt(likes);
        parcel.writeInt(views);
        parcel.writeString(layoutParams);
        parcel.writeString(placement);
        parcel.writeString(saturation);
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild a PresetData from a parcel,
     * including inside arrays through newArray.
     */
    public static final Creator<PresetData> CREATOR = new Creator<PresetData>() {
        @Override
        public PresetData createFromParcel(Parcel in) {
            return new PresetData(in);
        }

        @Override
        public PresetData[] newArray(int size) {
            return new PresetData[size];
        }
    };
}
