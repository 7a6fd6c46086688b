/*
 * Removes one image from the selected-images strip when its remove button is tapped, then
 * refreshes the strip and the activity's counter.
 */
package app.photos;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

public final class RemovePhotoListener implements View.OnClickListener {
    public final GallerySelectionManager.SelectedImageAdapter photos;
    public final int position;

    public RemovePhotoListener(GallerySelectionManager.SelectedImageAdapter selectedImageAdapter, int i) {
        this.photos = selectedImageAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The position is fixed when the listener is created, so the click removes whatever URI
        // sits at that index now.
        int i = this.position;
        GallerySelectionManager.SelectedImageAdapter selectedImageAdapter = this.photos;
        try {
            GallerySelectionManager gallerySelectionManager = selectedImageAdapter.manager;
            GallerySelectionManager.SelectedImageAdapter selectedImageAdapter2 = gallerySelectionManager.selectedAdapter;
            ArrayList<Uri> arrayList = selectedImageAdapter2.selectedUris;
            try {
                // A bad index throws here and is only printed; the full refresh and counter update
                // below still run.
                arrayList.remove(i);
                selectedImageAdapter2.notifyItemRemoved(i);
                int size = arrayList.size();
                selectedImageAdapter2.notifyItemRangeChanged(i, size);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // notifyDataSetChanged redraws all rows after the targeted notifications, and the
            // counter is then refreshed from the item count of the adapter this listener was built
            // with.
            gallerySelectionManager.selectedAdapter.notifyDataSetChanged();
            gallerySelectionManager.activity.updateCounter(selectedImageAdapter.getItemCount());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
