/*
 * Handles a click on one tile of the creations grid. Outside selection mode it only asks the ads
 * manager to show an ad, and AdClosedListener kind 0 takes the follow-up. In selection mode it
 * toggles the item in the activity's deleteMediaList and selectedFlags, which position indexes in
 * parallel with mediaList. It shows or hides the tile's check mark and updates the count label.
 * Removing the last selected item leaves selection mode and restores the normal header views.
 */
package app.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.media.Media;

import java.util.ArrayList;

public final class SelectMediaClickListener implements View.OnClickListener {

    public final ShowCreationsActivity.CreationsAdapter adapter;

    /**
     * Fixed when the listener is made. It must still point at the same item in mediaList and
     * selectedFlags when the click happens.
     */
    public final int position;

    public final ShowCreationsActivity.CreationsAdapter.CreationViewHolder itemHolder;

    public SelectMediaClickListener(
            ShowCreationsActivity.CreationsAdapter adapterRef,
            int indexPosition,
            ShowCreationsActivity.CreationsAdapter.CreationViewHolder holderRef
    ) {
        this.adapter = adapterRef;
        this.position = indexPosition;
        this.itemHolder = holderRef;
    }

    @Override
    public final void onClick(View clickedView) {
        ShowCreationsActivity activity = adapter.outer;
        boolean isSelecting;

        try {
            isSelecting = activity.selectionMode;

            if (!isSelecting) {
                int screenType = 1;

                // Screen type 1 is passed to showAd. This listener returns at once and does
                // nothing after the ad.
                BackgroundChangerApplication.instance.adsManager.showAd(
                        new AdClosedListener(adapter, position, 0), screenType);
                return;
            }

            ArrayList<Media> deleteList = activity.deleteMediaList;
            ArrayList<Media> mediaList = activity.mediaList;
            Media currentMedia = mediaList.get(position);

            // Membership is decided by contains(), so it depends on how Media defines equality.
            boolean isAlreadySelected = deleteList.contains(currentMedia);

            ArrayList<Boolean> selectionFlags = activity.selectedFlags;

            ShowCreationsActivity.CreationsAdapter.CreationViewHolder holder = itemHolder;

            if (isAlreadySelected) {
                // remove(Object) drops only the first matching entry, and the flag at the same
                // position is set to false.
                activity.deleteMediaList.remove(mediaList.get(position));
                Boolean selectedFlag = false;

                selectionFlags.set(position, selectedFlag);

                holder.doneImage.setVisibility(View.GONE);
                int selectedCount = activity.deleteMediaList.size();
                int minSelectionCount = 0;

                // For example, with one item selected, deselecting it brings the count to 0.
                // Selection mode ends, the delete, count and cancel views are hidden, and the
                // title and back views are shown again.
                if (selectedCount == minSelectionCount) {
                    isSelecting = false;
                    activity.selectionMode = isSelecting;

                    activity.deleteView.setVisibility(View.GONE);
                    activity.deleteCountView.setVisibility(View.GONE);
                    activity.cancelView.setVisibility(View.GONE);

                    activity.creationTextView.setVisibility(View.VISIBLE);
                    activity.backFrameLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ArrayList<Media> deleteList2 = activity.deleteMediaList;
                Media mediaToAdd = mediaList.get(position);
                deleteList2.add(mediaToAdd);

                Boolean markSelected = true;
                selectionFlags.set(position, markSelected);

                holder.doneImage.setVisibility(View.VISIBLE);
            }

            // The label is updated on both paths, including right after leaving selection mode,
            // when the count view is already hidden.
            int selectionCount = activity.deleteMediaList.size();
            String selectionText = String.valueOf(selectionCount);

            activity.deleteCountView.setText(selectionText);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
