/*
 * Holds one editing session's settings as a mutable bean: image and frame file paths, download
 * links, list positions, a colour, blur, size and styling values. Android can carry it between
 * components as a Parcel. A UserData is filled either through its setters after the no-argument
 * constructor, or by the Parcel constructor. writeToParcel flattens it again. A Parcel stores no
 * field names, so the constructor and writeToParcel must visit the same 28 values in the same
 * order with matching types, and CREATOR connects the two for the framework.
 */
package com.velradex.backgroundchanger.eraser.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Getters and setters only store and return; they neither check nor convert values, so ranges and
 * null handling fall to the callers.
 */
public class UserData implements Parcelable {

    private String foregroundPath, backgroundPath;
    private String frameType, foregroundRootPath, backgroundRootPath;
    /**
     * Declared here, but serialized second to last in both Parcel methods, so declaration order is
     * no guide to wire order.
     */
    private String savedImagePath;
    private String effectType;
    private int galleryImageCount;
    private int blurProgress;
    private String pipFramePath, pipMaskPath;
    private String pipFrameRootPath, pipMaskRootPath;
    private String layoutParams;
    private int framePosition;
    private int backgroundColor;
    private String galleryBackground;
    private int colorPosition;
    private int bgPosition;
    private int margin;
    /**
     * The only float field, so it alone uses readFloat and writeFloat; every other number is an
     * int.
     */
    private float cornerRadius;
    private int width, height;
    private String placement;
    private String saturation;
    private String foregroundDownloadLink, backgroundDownloadLink;
    private int frameWidth;

    /**
     * Leaves every String null, every int 0 and cornerRadius 0f until setters run.
     */
    public UserData(){

    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Swapping two reads of the
     * same type, such as galleryImageCount and blurProgress, silently exchanges their values.
     * Swapping a string read with an int read shifts every later value and corrupts the rest of
     * the object.
     */
    public UserData(Parcel in) {
        // readString gives back null where writeString was given null, so unset path fields
        // survive the round trip as null.
        foregroundPath = in.readString();
        backgroundPath = in.readString();
        frameType = in.readString();
        foregroundRootPath = in.readString();
        backgroundRootPath = in.readString();
        effectType = in.readString();
        galleryImageCount = in.readInt();
        blurProgress = in.readInt();
        pipFramePath = in.readString();
        pipMaskPath = in.readString();
        pipFrameRootPath = in.readString();
        pipMaskRootPath = in.readString();
        layoutParams = in.readString();
        framePosition = in.readInt();
        backgroundColor = in.readInt();
        galleryBackground = in.readString();
        colorPosition = in.readInt();
        bgPosition = in.readInt();
        margin = in.readInt();
        // Must stay paired with writeFloat at the same position; reading it as an int would
        // reinterpret the float's bits and misalign nothing else, but give a wrong value.
        cornerRadius = in.readFloat();
        width = in.readInt();
        height = in.readInt();
        placement = in.readString();
        saturation = in.readString();
        foregroundDownloadLink = in.readString();
        backgroundDownloadLink = in.readString();
        // Read here, after the download links, to match its write position rather than its
        // declaration.
        savedImagePath = in.readString();
        // Last value in the stream; a new field must be appended here and at the end of
        // writeToParcel together.
        frameWidth = in.readInt();
    }

    /**
     * Android looks up this static field by name when unmarshalling, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so all read logic lives in one place.
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the framework fills
            // them.
            return new UserData[size];
        }
    };

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundDownloadLink() {
        return backgroundDownloadLink;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public String getBackgroundRootPath() {
        return backgroundRootPath;
    }

    public int getBgPosition() {
        return bgPosition;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public String getEffectType() {
        return effectType;
    }

    public String getForegroundDownloadLink() {
        return foregroundDownloadLink;
    }

    public String getForegroundPath() {
        return foregroundPath;
    }

    public String getForegroundRootPath() {
        return foregroundRootPath;
    }

    public int getFramePosition() {
        return framePosition;
    }

    public String getFrameType() {
        return frameType;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public String getGalleryBackground() {
        return galleryBackground;
    }

    public int getGalleryImageCount() {
        return galleryImageCount;
    }

    public int getHeight() {
        return height;
    }

    public String getLayoutParams() {
        return layoutParams;
    }

    public int getMargin() {
        return margin;
    }

    public String getPipFramePath() {
        return pipFramePath;
    }

    public String getPipFrameRootPath() {
        return pipFrameRootPath;
    }

    public String getPipMaskPath() {
        return pipMaskPath;
    }

    public String getPipMaskRootPath() {
        return pipMaskRootPath;
    }

    public String getPlacement() {
        return placement;
    }

    public String getSaturation() {
        return saturation;
    }

    public String getSavedImagePath() {
        return savedImagePath;
    }

    public int getWidth() {
        return width;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundDownloadLink(String backgroundDownloadLink) {
        this.backgroundDownloadLink = backgroundDownloadLink;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public void setBackgroundRootPath(String backgroundRootPath) {
        this.backgroundRootPath = backgroundRootPath;
    }

    public void setBgPosition(int bgPosition) {
        this.bgPosition = bgPosition;
    }

    public void setBlurProgress(int blurProgress) {
        this.blurProgress = blurProgress;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
    }

    public void setForegroundDownloadLink(String foregroundDownloadLink) {
        this.foregroundDownloadLink = foregroundDownloadLink;
    }

    public void setForegroundPath(String foregroundPath) {
        this.foregroundPath = foregroundPath;
    }

    public void setForegroundRootPath(String foregroundRootPath) {
        this.foregroundRootPath = foregroundRootPath;
    }

    public void setFramePosition(int framePosition) {
        this.framePosition = framePosition;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    /**
     * The argument, named border, is stored as frameWidth and is serialized last in the Parcel.
     */
    public void setFrameWidth(int border) {
        this.frameWidth = border;
    }

    public void setGalleryBackground(String galleryBackground) {
        this.galleryBackground = galleryBackground;
    }

    public void setGalleryImageCount(int galleryImageCount) {
        this.galleryImageCount = galleryImageCount;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLayoutParams(String layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setPipFramePath(String pipFramePath) {
        this.pipFramePath = pipFramePath;
    }

    public void setPipFrameRootPath(String pipFrameRootPath) {
        this.pipFrameRootPath = pipFrameRootPath;
    }

    public void setPipMaskPath(String pipMaskPath) {
        this.pipMaskPath = pipMaskPath;
    }

    public void setPipMaskRootPath(String pipMaskRootPath) {
        this.pipMaskRootPath = pipMaskRootPath;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setSaturation(String saturation) {
        this.saturation = saturation;
    }

    public void setSavedImagePath(String savedImagePath) {
        this.savedImagePath = savedImagePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Zero means the object carries no special contents such as file descriptors; only strings,
     * ints and one float are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; the output is the same for every write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields need no special handling before writing.
        dest.writeString(foregroundPath);
        dest.writeString(backgroundPath);
        dest.writeString(frameType);
        dest.writeString(foregroundRootPath);
        dest.writeString(backgroundRootPath);
        dest.writeString(effectType);
        dest.writeInt(galleryImageCount);
        dest.writeInt(blurProgress);
        dest.writeString(pipFramePath);
        dest.writeString(pipMaskPath);
        dest.writeString(pipFrameRootPath);
        dest.writeString(pipMaskRootPath);
        dest.writeString(layoutParams);
        dest.writeInt(framePosition);
        dest.writeInt(backgroundColor);
        dest.writeString(galleryBackground);
        dest.writeInt(colorPosition);
        dest.writeInt(bgPosition);
        dest.writeInt(margin);
        // Written as a float to match readFloat in the Parcel constructor at the same position.
        dest.writeFloat(cornerRadius);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(placement);
        dest.writeString(saturation);
        dest.writeString(foregroundDownloadLink);
        dest.writeString(backgroundDownloadLink);
        dest.writeString(savedImagePath);
        // frameWidth closes the stream; adding or removing a field here without the same change in
        // the constructor makes every later read on that side wrong.
        dest.writeInt(frameWidth);
    }
}
