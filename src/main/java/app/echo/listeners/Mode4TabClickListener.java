/*
 * Switches the echo screen's category list to the wonder category. A click on the already active
 * tab does nothing. Otherwise the current tab is greyed, this label is coloured, and the recycler
 * gets a new 5-column grid and an ImageAdapter over the wonder icons, files and previous list.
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
 * Click listener for the tab of category 4 (wonder), which no first-commit listener serves: the
 * same steps as the other echo tabs (Mode10TabClickListener), over the wonder lists.
 */
public final class Mode4TabClickListener implements View.OnClickListener {

    public final EchoActivity activity;
    public final LinearLayout container;
    public final TextView label;

    public Mode4TabClickListener(EchoActivity activity, LinearLayout container, TextView label) {
        this.activity = activity;
        this.container = container;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (activity.categoryId != 4) {
            try {
                // Tab views are indexed by category id minus 2
                TextView currentTab = (TextView) container.getChildAt(activity.categoryId - 2);
                // If categoryId minus 2 is not a child index, getChildAt gives null and the
                // exception fires here, before categoryId changes, so the screen keeps its old
                // category.
                currentTab.setTextColor(activity.getResources().getColor(R.color.disable_text));
                activity.categoryId = 4;
                label.setTextColor(activity.getResources().getColor(R.color.bg_color));
                activity.categoryRecycler.scrollToPosition(0);
                activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                activity.categoryRecycler.setLayoutManager(activity.gridLayoutManager);
                activity.categoryAdapter = activity.new ImageAdapter(activity, BackgroundAssets.wondersIcons,
                        activity.wonderFiles, activity.wonderPrevious, "download_previous");
                activity.categoryRecycler.setAdapter(activity.categoryAdapter);
                // The fresh adapter is set before notifyDataSetChanged, so the refresh draws the
                // wonder items.
                activity.categoryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
