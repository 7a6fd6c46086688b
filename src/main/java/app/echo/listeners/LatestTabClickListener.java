/*
 * Switches the background grid to category 12 when its tab is tapped, and does nothing if 12 is
 * already selected. It greys the tab of the old activity.categoryId and highlights this label. It
 * then scrolls to the top, installs a new five-column grid layout manager, and creates a fresh
 * ImageAdapter over the birthday lists in "download_previous" mode. activity.categoryId is the
 * shared record of the active tab that the sibling tab listeners read and overwrite.
 */
package app.echo.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.background.BackgroundAssets;

/**
 * Click listener for the tab of category 12.
 * The previously selected tab becomes grey (disable_text) and this tab
 * becomes highlighted (bg_color), then the grid shows the category's images.
 */
public final class LatestTabClickListener implements View.OnClickListener {

    public final EchoActivity activity;
    public final LinearLayout container;
    public final TextView label;

    public LatestTabClickListener(EchoActivity activity, LinearLayout container, TextView label) {
        this.activity = activity;
        this.container = container;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // Tapping the active tab leaves the grid and its adapter untouched.
        if (activity.categoryId != 12) {
            try {
                // Tab views are indexed by category id minus 2
                int currentIndex = activity.categoryId - 2;
                // Example: an old categoryId of 10 greys child 8. An out-of-range index yields
                // null from getChildAt, and the exception is caught before categoryId changes.
                TextView currentTab = (TextView) container.getChildAt(currentIndex);
                currentTab.setTextColor(activity.getResources().getColor(R.color.disable_text));

                // The id changes only after the old tab has been greyed, because that index comes
                // from the old id.
                activity.categoryId = 12;
                label.setTextColor(activity.getResources().getColor(R.color.bg_color));

                activity.categoryRecycler.scrollToPosition(0);
                activity.getApplicationContext();
                activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                activity.categoryRecycler.setLayoutManager(activity.gridLayoutManager);

                // A new adapter is built on every switch, so its mode starts at
                // "download_previous" again.
                activity.categoryAdapter = activity.new ImageAdapter(
                        activity, BackgroundAssets.birthdayThumbnails,
                        activity.birthdayFiles, activity.birthdayPrevious,
                        "download_previous");
                activity.categoryRecycler.setAdapter(activity.categoryAdapter);
                activity.categoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
