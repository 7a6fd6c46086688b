/*
 * Carries the crop screen's guidelines mode and aspect ratio inside an Intent bundle as a
 * Parcelable. The Parcel constructor reads the four fields in the same order that writeToParcel
 * writes them, so the two must change together. The defaults give ON_TOUCH guidelines and a 1:1
 * ratio that is not fixed.
 */
package com.velradex.backgroundchanger.eraser.crop_image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The crop screen's settings, sent inside CROP_IMAGE_EXTRA_BUNDLE under CROP_IMAGE_EXTRA_OPTIONS.
 * Callers set the guidelines and a fixed 1:1 ratio.
 */
public class CropImageOptions implements Parcelable {

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean fixAspectRatio;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        // The ordinal indexes values(), so the writer and the reader must share one enum order; an
        // unknown ordinal throws ArrayIndexOutOfBoundsException.
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        // The flag travels as a byte written as 1 or 0, and any nonzero byte reads back as true.
        fixAspectRatio = in.readByte() != 0;
    }

    // Rejects a ratio that cannot be drawn.
    public void validate() {
        // A ratio side of zero or below fails here, so a 0:0 pair is rejected on X before Y is
        // checked.
        if (aspectRatioX <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        if (aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeByte((byte) (fixAspectRatio ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
