/*
 * Bundles a Photo or a PresetData with flags that tell the receiver what changed: a new photo,
 * removal from likes, uploads or favourites, or a preset's download count to update. It is a plain
 * holder with no constructor arguments and no checks, and each flag stays false and each payload
 * null until its setter runs.
 */
package com.velradex.backgroundchanger.eraser.pojo;

public class MessageEvent {
    private Photo photo;
    private boolean newPhotoAdded;
    private boolean removedFromLikes;
    private boolean removedFromMyUploads;
    private boolean removedFromFavourites;
    private boolean updateDownloadCountForPreset;
    /**
     * photo and mPresetData are independent, so an event may carry either, both or neither, and
     * nothing ties a flag to the payload it describes.
     */
    private PresetData mPresetData;

    public PresetData getPresetData() {
        return mPresetData;
    }

    public void setPresetData(PresetData presetData) {
        mPresetData = presetData;
    }

    public boolean isUpdateDownloadCountForPreset() {
        return updateDownloadCountForPreset;
    }

    public void setUpdateDownloadCountForPreset(boolean updateDownloadCountForPreset) {
        this.updateDownloadCountForPreset = updateDownloadCountForPreset;
    }

    public boolean isRemovedFromMyUploads() {
        return removedFromMyUploads;
    }

    public void setRemovedFromMyUploads(boolean removedFromMyUploads) {
        this.removedFromMyUploads = removedFromMyUploads;
    }

    public boolean removedFromFavourites() {
        return removedFromFavourites;
    }

    public void setRemovedFromFavourites(boolean removedFromFavourites) {
        this.removedFromFavourites = removedFromFavourites;
    }

    public boolean isRemovedFromLikes() {
        return removedFromLikes;
    }

    public void setRemovedFromLikes(boolean removedFromLikes) {
        this.removedFromLikes = removedFromLikes;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public boolean isNewPhotoAdded() {
        return newPhotoAdded;
    }

    public void setNewPhotoAdded(boolean newPhotoAdded) {
        this.newPhotoAdded = newPhotoAdded;
    }

}
