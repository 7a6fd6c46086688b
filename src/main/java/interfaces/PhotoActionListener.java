package interfaces;

import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

/**
 * Callbacks from the feed rows (PhotoAdapter, PresetsAdapter) and FavoriteController back to the
 * tab that shows them. The position is the row's adapter position; the Photo or PresetData is the
 * document as read back after the change (it may be null when the read gave nothing).
 */
public interface PhotoActionListener {
    /** A like was added or removed on a post. */
    void onPhotoLiked(int position, Photo photo);

    /** A view was counted on a post. */
    void onPhotoViewed(int position, Photo photo);

    /** An action needs a signed-in user: the tab shows the login prompt. */
    void onLoginRequired();

    /** A post was added to or removed from the user's favourites. */
    void onPhotoFavorited(int position, Photo photo);

    /** A like was added or removed on a preset. */
    void onPresetLiked(int position, PresetData presetData);

    /** The comment icon of a post was tapped. */
    void onOpenComments(int position, Photo photo);

    /** A preset was added to or removed from the user's favourites. */
    void onPresetFavorited(int position, PresetData presetData);
}
