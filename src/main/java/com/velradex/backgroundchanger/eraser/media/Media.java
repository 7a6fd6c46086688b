/*
 * Holds a media item's path, name and timestamp and passes it between Android components as a
 * Parcelable. Identity rests on path alone: equals and hashCode ignore name and timestamp, so two
 * items with the same path collide in sets and maps, and an item with a null path equals only
 * itself.
 */
package com.velradex.backgroundchanger.eraser.media;

import android.os.Parcel;
import android.os.Parcelable;

public class Media implements Parcelable {
    public String path;
    public String name;
    public Long timestamp;


    public Media() {
    }

    /**
     * Reads in the same order that writeToParcel writes: path, name, timestamp. A timestamp that
     * was null goes out as 0 and comes back as 0, not null.
     */
    public Media(Parcel in) {
        path = in.readString();
        name = in.readString();
        timestamp = in.readLong();
    }



    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        try {
            if (!(o instanceof Media)) return false;
            Media media = (Media) o;
            try {
                return path != null && media.path != null && path.equals(media.path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        return result;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        parcel.writeString(name);
        // Always written, since the Parcel constructor always reads it; a missing value goes as 0.
        parcel.writeLong(timestamp != null ? timestamp : 0L);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
