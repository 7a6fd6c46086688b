/*
 * Toggles a creation in or out of the delete selection on long press and keeps selection mode in
 * step with it. The item at position in mediaList is added to or removed from deleteMediaList. The
 * matching entry in selectedFlags and the holder's check mark are set to match, and the count
 * label shows the new selection size. The first selected item turns selection mode on, swapping
 * the title and back views for the delete, count and cancel views; removing the last one turns it
 * off again.
 */
package app.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;

import java.util.ArrayList;

public final class MediaLongClickListener implements View.OnLongClickListener {
    public final ShowCreationsActivity.CreationsAdapter adapter;
    /**
     * Index into both mediaList and selectedFlags, fixed when the listener is created.
     */
    public final int position;
    public final ShowCreationsActivity.CreationsAdapter.CreationViewHolder holder;

    public MediaLongClickListener(ShowCreationsActivity.CreationsAdapter creationsAdapter, int i, ShowCreationsActivity.CreationsAdapter.CreationViewHolder creationViewHolder) {
        this.adapter = creationsAdapter;
        this.position = i;
        this.holder = creationViewHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = this.position;
        ShowCreationsActivity showCreationsActivity = this.adapter.outer;
        try {
            // Toggle the item's selection for deletion
            boolean contains = showCreationsActivity.deleteMediaList.contains(showCreationsActivity.mediaList.get(i));
            ArrayList<Boolean> arrayList = showCreationsActivity.selectedFlags;
            ShowCreationsActivity.CreationsAdapter.CreationViewHolder creationViewHolder = this.holder;
            if (contains) {
                showCreationsActivity.deleteMediaList.remove(showCreationsActivity.mediaList.get(i));
                arrayList.set(i, false);
                creationViewHolder.doneImage.setVisibility(View.GONE);
                // An empty list after removal means the last selection was cleared, so the normal
                // header returns.
                if (showCreationsActivity.deleteMediaList.size() == 0) {
                    showCreationsActivity.selectionMode = false;
                    showCreationsActivity.deleteView.setVisibility(View.GONE);
                    showCreationsActivity.deleteCountView.setVisibility(View.GONE);
                    showCreationsActivity.cancelView.setVisibility(View.GONE);
                    showCreationsActivity.creationTextView.setVisibility(View.VISIBLE);
                    showCreationsActivity.backFrameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // The size is checked before adding, so this runs only for the first selection,
                // going from 0 to 1.
                if (showCreationsActivity.deleteMediaList.size() == 0) {
                    showCreationsActivity.selectionMode = true;
                    showCreationsActivity.deleteView.setVisibility(View.VISIBLE);
                    showCreationsActivity.deleteCountView.setVisibility(View.VISIBLE);
                    showCreationsActivity.cancelView.setVisibility(View.VISIBLE);
                    showCreationsActivity.creationTextView.setVisibility(View.GONE);
                    showCreationsActivity.backFrameLayout.setVisibility(View.GONE);
                }
                showCreationsActivity.deleteMediaList.add(showCreationsActivity.mediaList.get(i));
                arrayList.set(i, true);
                creationViewHolder.doneImage.setVisibility(View.VISIBLE);
            }
            // Updated in both branches; once selection mode ends the count view is hidden, so the
            // 0 written then is not seen.
            showCreationsActivity.deleteCountView.setText(String.valueOf(showCreationsActivity.deleteMediaList.size()));
            return true;
        } catch (Exception e) {
            try {
                e.printStackTrace();
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
                return true;
            }
        }
    }
}
