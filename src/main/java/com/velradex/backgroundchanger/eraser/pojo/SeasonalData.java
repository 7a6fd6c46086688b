/*
 * Groups one seasonal set: a size, a folder name, and separate string lists of foregrounds,
 * backgrounds, icons and pro entries, filled one entry at a time through the add methods. It
 * travels as a Parcelable that carries width, height, folder name and the first three lists, in
 * that order.
 */
package com.velradex.backgroundchanger.eraser.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SeasonalData implements Parcelable {
    private int width;
    private int height;
    /**
     * The lists start empty rather than null, so the add methods and getters work on a fresh
     * instance; the getters return these lists themselves, so callers can change them.
     */
    private ArrayList<String> foregroundList = new ArrayList<>();
    private ArrayList<String> backgroundList = new ArrayList<>();
    private ArrayList<String> iconsList = new ArrayList<>();
    private String folderName;
    // "yes"/"no" per frame (the other-version config's "pro" key); read only where it is parsed, not parcelled.
    private ArrayList<String> proList = new ArrayList<>();

    public SeasonalData() {

    }

    public SeasonalData(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        folderName = in.readString();
        // These assignments replace the empty lists from the field initializers. proList keeps its
        // initializer, so an unparcelled copy always has an empty proList, whatever the sender
        // held.
        foregroundList = in.readArrayList(null);
        backgroundList = in.readArrayList(null);
        iconsList = in.readArrayList(null);
    }

    public ArrayList<String> getBackgroundList() {
        return backgroundList;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void addForegroundToList(String foreground) {
        foregroundList.add(foreground);
    }

    public void addBackgroundToList(String background) {
        backgroundList.add(background);
    }

    public void addIconToList(String icon) {
        iconsList.add(icon);
    }

    public ArrayList<String> getForegroundList() {
        return foregroundList;
    }

    /**
     * Appends without checking the other lists' lengths, so the nth pro entry lines up with the
     * nth foreground only if callers add to both in step.
     */
    public void addProList(String pro) {
        proList.add(pro);
    }

    public ArrayList<String> getProList() {
        return proList;
    }

    public ArrayList<String> getIconsList() {
        return iconsList;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeString(folderName);
        parcel.writeList(foregroundList);
        parcel.writeList(backgroundList);
        parcel.writeList(iconsList);
    }

    public static final Creator<SeasonalData> CREATOR = new Creator<SeasonalData>() {
        @Override
        public SeasonalData createFromParcel(Parcel in) {
            return new SeasonalData(in);
        }

        @Override
        public SeasonalData[] newArray(int size) {
            return new SeasonalData[size];
        }
    };
}
