package app.photos;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * App runnable that: fills the picker's photo grid with the images of
 * the selected album. Kind 5 is the first fill (posted by updateEmptyView on the manager), which
 * also restores the saved grid position; kind 3 is an album change (posted by LoadObserver).
 */
public final class AlbumGridRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public AlbumGridRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        GallerySelectionManager manager = kind == 3 ? ((LoadObserver) target).picker : (GallerySelectionManager) target;
        try {
            if (manager.selectedList.getLayoutManager() == null) {
                manager.selectedList.setLayoutManager(new GridLayoutManager(manager.activity, 3));
            }
            manager.imageAdapter = manager.new AlbumImageAdapter(manager.albumImageUris);
            manager.selectedList.setAdapter(manager.imageAdapter);
            if (kind == 5 && manager.gridState != null) {
                manager.selectedList.getLayoutManager().onRestoreInstanceState(manager.gridState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
