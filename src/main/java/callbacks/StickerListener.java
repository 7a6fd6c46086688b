package callbacks;

/**
 * A sticker was picked in one of StickersActivity's tabs (also written listeners.StickerListener
 * and callbacks.StickerSelectionListener at call sites). fromWhichTab is "stickerTab" for the
 * bundled stickers, where position indexes BackgroundAssets.stickerIds and path is "", or the
 * category tab's name with the picked file's path.
 */
public interface StickerListener {
    void onStickerSelected(int position, String fromWhichTab, String path);
}
