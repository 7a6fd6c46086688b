/*
 * Gives a GridLayoutManager the column span for each adapter position from the adapter's view
 * type: type 2226 takes 2 columns, 2126 takes 1, and any other type returns -1. When there is no
 * adapter, or the lookup throws, the fallback is a single column.
 */
package com.velradex.backgroundchanger.eraser.activities;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SeasonalSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SeasonalOnlineFramesActivity activity;

    public SeasonalSpanSizeLookup(SeasonalOnlineFramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        try {
            if (activity.adapter != null) {
                int type = activity.adapter.getItemViewType(position);
                // View type 2226 spans two columns, 2126 a single one
                switch (type) {
                    case 2226:
                        return 2;
                    case 2126:
                        return 1;
                    default:
                        return -1;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // This is reached when the adapter is null or getItemViewType threw.
        return 1;
    }
}
