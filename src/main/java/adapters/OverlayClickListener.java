/*
 * Handles a click on one overlay card, using the adapter and the position captured when the card
 * was bound. If the clicked item is the last downloaded one while category is "download_latest",
 * it clears category and rebinds that item so its corner label goes away. It then passes the
 * position and the download count to the adapter's context. That context must implement
 * OverlayItemListener; otherwise the cast fails and the exception is printed.
 */
package adapters;

import android.view.View;

import java.util.ArrayList;

public final class OverlayClickListener implements View.OnClickListener {
    public final OverlayAdapter adapter;
    public final int position;

    public OverlayClickListener(OverlayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final OverlayAdapter adp = adapter;
        final ArrayList<Integer> downloadList = adp.downloadedIds;

        try {
            final String currentType = adp.type;

            // Only the overlay type is handled
            if (!currentType.equals("overlay")) {
                throw null;
            }
            // Example with 3 resource ids and 2 downloads: total is 5, so lastItem is 4, the final
            // downloaded position.
            int total = adp.resIds.length + downloadList.size();

            int lastItem = total - 1;

            if (position == lastItem && adp.category.equals("download_latest")) {
                // Clear the mark on the newest download
                adp.category = "";
                adp.notifyItemChanged(adp.resIds.length + downloadList.size() - 1);
            }

            // The hosting context receives the selection
            ((OverlayAdapter.OverlayItemListener) adp.context).onOverlaySelected(position, downloadList.size());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
