package app.photos;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * App runnable that. Kind 1 builds the photo picker once the album scan
 * has finished and the main card has been laid out: the cell size, the album strip, the photo grid
 * (through updateEmptyView), the selected-photos strip and the done button.
 */
public final class PickerLayoutRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public PickerLayoutRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                GallerySelectionManager manager = ((NoPhotosObserver) target).picker;
                try {
                    // Three photo cells across the card, each square.
                    int size = manager.mainCard.getWidth() / 3;
                    if (size > 0) {
                        manager.itemLayoutParams = new LinearLayout.LayoutParams(size, size);
                    }
                    manager.recyclerList.setLayoutManager(new LinearLayoutManager(manager.activity, LinearLayoutManager.HORIZONTAL, false));
                    manager.albumAdapter = manager.new AlbumListAdapter(manager.albums);
                    manager.recyclerList.setAdapter(manager.albumAdapter);
                    if (manager.listState != null) {
                        manager.recyclerList.getLayoutManager().onRestoreInstanceState(manager.listState);
                    }
                    GallerySelectionManager.updateEmptyView(manager);
                    manager.horizontalList.setLayoutManager(new LinearLayoutManager(manager.activity, LinearLayoutManager.HORIZONTAL, false));
                    manager.selectedAdapter = manager.new SelectedImageAdapter(manager.preselectedUris);
                    manager.horizontalList.setAdapter(manager.selectedAdapter);
                    if (manager.albumState != null) {
                        manager.horizontalList.getLayoutManager().onRestoreInstanceState(manager.albumState);
                    }
                    manager.bdpreview.setOnClickListener(manager.new DoneClickListener(manager.activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
