/*
 * Describes one shared edit as plain data: the image string and its key, owner and time; view,
 * like and comment counters; the settings used to build it (effect, blur, corner radius, colors,
 * frame, gallery, margin, placement); and storage paths and download links for its background,
 * foreground, mask and frame. It implements Serializable with no custom hooks, so default Java
 * serialization writes every non-transient field, including the three user lists, and leaves out
 * only imageLayoutParams. Every accessor reads or assigns one field with no checks, no copying and
 * no derived values.
 */
package com.velradex.backgroundchanger.eraser.pojo;

import android.widget.RelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape; adding, removing
 * or retyping a member changes it, and streams written before the change then fail to read with
 * InvalidClassException.
 */
public class Photo implements Serializable {
    private String photo;
    private String key;
    /**
     * The int counters views, likes and comment_count start at 0, while totalViews, totalLikes and
     * totalCommentCount start null; the two sets are separate fields and no setter keeps one in
     * step with the other.
     */
    private int views = 0;
    private int likes = 0;
    private int comment_count = 0;
    private String user;
    private String time;
    /**
     * height and width default to 0 and accept any int, negatives included.
     */
    private int height;
    private int width;
    private String effectType;
    private int backgroundColor;
    private float cornerRadius;
    private int blurProgress;
    private String totalViews;
    private String totalLikes;
    private String totalCommentCount;
    /**
     * framePosition, bgPosition and colorPosition default to 0, so a position that was never set
     * reads the same as an explicit 0.
     */
    private int framePosition;
    private int bgPosition;
    private int colorPosition;
    private String blackAndWhite;
    private int frameWidth;
    private int galleryImageCount;
    private String galleryBackground;
    private int margin;
    private String placement;
    /**
     * Background, foreground, mask and frame each keep their own path and root path, and
     * background and foreground also keep a download link. All are independent strings, and
     * nothing here joins a root path with its path.
     */
    private String backgroundPath;
    private String backgroundRootPath;
    private String backgroundDownloadLink;
    private String foregroundPath;
    private String foregroundRootPath;
    private String foregroundDownloadLink;
    /**
     * savedImagePath and icon have getters but no setters, and nothing in this class assigns them,
     * so they stay null unless deserialization or reflection fills them.
     */
    private String savedImagePath;
    private String icon;
    /**
     * Its accessors are getApproved and setApproved, so a mapper that derives property names from
     * accessors sees "approved", while one that reads fields directly sees "isApproved".
     */
    private String isApproved;
    private String pipMaskPath;
    private String pipMaskRootPath;
    private String pipFramePath;
    private String pipFrameRootPath;
    private String frameType;
    /**
     * A view LayoutParams object kept separately from the String layoutParams field. Setting one
     * does not update the other. Transient: a view's LayoutParams is not serializable, and the
     * post is passed to the comments screen as a Serializable extra.
     */
    private transient RelativeLayout.LayoutParams imageLayoutParams;
    private String layoutParams;

    /**
     * The user lists start null and stay null until a setter runs; a setter stores the caller's
     * list itself, so later changes the caller makes to that list show through this Photo.
     */
    private ArrayList<String> users_liked;
    private ArrayList<String> users_viewed;
    private ArrayList<String> users_favorite;

    public String getApproved() {
        return isApproved;
    }

    public void setApproved(String isApproved) {
        this.isApproved = isApproved;
    }

    public String getIcon() {
        return icon;
    }

    public String getPipFramePath() {
        return pipFramePath;
    }

    public void setPipFramePath(String pipFramePath) {
        this.pipFramePath = pipFramePath;
    }

    public String getPipFrameRootPath() {
        return pipFrameRootPath;
    }

    public void setPipFrameRootPath(String pipFrameRootPath) {
        this.pipFrameRootPath = pipFrameRootPath;
    }

    public String getPipMaskPath() {
        return pipMaskPath;
    }

    public void setPipMaskPath(String pipMaskPath) {
        this.pipMaskPath = pipMaskPath;
    }

    public String getPipMaskRootPath() {
        return pipMaskRootPath;
    }

    public void setPipMaskRootPath(String pipMaskRootPath) {
        this.pipMaskRootPath = pipMaskRootPath;
    }

    public String getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(String layoutParams) {
        this.layoutParams = layoutParams;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    /**
     * Returns null after a Photo is deserialized, since the transient field is not restored.
     */
    public RelativeLayout.LayoutParams getImageLayoutParams() {
        return imageLayoutParams;
    }

    public void setImageLayoutParams(RelativeLayout.LayoutParams imageLayoutParams) {
        this.imageLayoutParams = imageLayoutParams;
    }

    /**
     * savedImagePath also has a getter only.
     */
    public String getSavedImagePath() {
        return savedImagePath;
    }

    public String getForegroundPath() {
        return foregroundPath;
    }

    public void setForegroundPath(String foregroundPath) {
        this.foregroundPath = foregroundPath;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public String getBackgroundRootPath() {
        return backgroundRootPath;
    }

    public void setBackgroundRootPath(String backgroundRootPath) {
        this.backgroundRootPath = backgroundRootPath;
    }

    public String getForegroundRootPath() {
        return foregroundRootPath;
    }

    public void setForegroundRootPath(String foregroundRootPath) {
        this.foregroundRootPath = foregroundRootPath;
    }

    public String getBackgroundDownloadLink() {
        return backgroundDownloadLink;
    }

    public void setBackgroundDownloadLink(String backgroundDownloadLink) {
        this.backgroundDownloadLink = backgroundDownloadLink;
    }

    public String getForegroundDownloadLink() {
        return foregroundDownloadLink;
    }

    public void setForegroundDownloadLink(String foregroundDownloadLink) {
        this.foregroundDownloadLink = foregroundDownloadLink;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public String getGalleryBackground() {
        return galleryBackground;
    }

    public void setGalleryBackground(String galleryBackground) {
        this.galleryBackground = galleryBackground;
    }

    public int getGalleryImageCount() {
        return galleryImageCount;
    }

    public void setGalleryImageCount(int galleryImageCount) {
        this.galleryImageCount = galleryImageCount;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public String getBlackAndWhite() {
        return blackAndWhite;
    }

    public void setBlackAndWhite(String blackAndWhite) {
        this.blackAndWhite = blackAndWhite;
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
    }

    public int getBgPosition() {
        return bgPosition;
    }

    public void setBgPosition(int bgPosition) {
        this.bgPosition = bgPosition;
    }

    public int getFramePosition() {
        return framePosition;
    }

    public void setFramePosition(int framePosition) {
        this.framePosition = framePosition;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(String totalLikes) {
        this.totalLikes = totalLikes;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public void setTotalViews(String totalViews) {
        this.totalViews = totalViews;
    }

    public String getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(String totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public ArrayList<String> getUsers_favorite() {
        return users_favorite;
    }

    public void setUsers_favorite(ArrayList<String> users_favorite) {
        this.users_favorite = users_favorite;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing names through it changes
     * this Photo.
     */
    public ArrayList<String> getUsers_viewed() {
        return users_viewed;
    }

    public ArrayList<String> getUsers_liked() {
        return users_liked;
    }

    public void setUsers_viewed(ArrayList<String> users_viewed) {
        this.users_viewed = users_viewed;
    }

    public void setUsers_liked(ArrayList<String> users_liked) {
        this.users_liked = users_liked;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public void setBlurProgress(int blurProgress) {
        this.blurProgress = blurProgress;
    }

    /**
     * No unit conversion happens here; whatever scale the caller stores comes back unchanged.
     */
    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getEffectType() {
        return effectType;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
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
     * time is kept as a string exactly as set; nothing here parses or orders it.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Returns the image string, not a Photo object; MessageEvent.getPhoto is the method that
     * returns a Photo.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }
}
