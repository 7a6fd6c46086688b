/*
 * Selects category 9 on PhotoClubActivity when its tab is tapped: the old tab label is greyed, the
 * new one is coloured, and the grid is rebuilt as five columns over BackgroundAssets.holiIcons
 * with the activity's holiPaths and holiDefaults.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.background.BackgroundAssets;

public final class PhotoClubTabClickListener6 implements View.OnClickListener {
    public final PhotoClubActivity activity;
    public final LinearLayout container;
    public final TextView tab;

    public PhotoClubTabClickListener6(PhotoClubActivity activity, LinearLayout container, TextView tab) {
        this.activity = activity;
        this.container = container;
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the tab that is already selected does nothing.
        if (activity.categoryIndex != 9) {
            // Tab children sit two places behind their category, so leaving category 12 greys
            // child 10. An index with no child throws inside the try and leaves categoryIndex
            // unchanged.
            int prevIdx = activity.categoryIndex - 2;
            try {
                ((TextView) container.getChildAt(prevIdx)).setTextColor(activity.getResources().getColor(R.color.disable_text));

                activity.categoryIndex = 9;
                tab.setTextColor(activity.getResources().getColor(R.color.bg_color));
                // Load the background images
                activity.bgRecycler.scrollToPosition(0);
                activity.getApplicationContext();
                // A new five-column layout manager and a new adapter replace the old ones rather
                // than updating them in place.
                activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                activity.bgRecycler.setLayoutManager(activity.gridLayoutManager);
                activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.holiIcons, activity.holiPaths, activity.holiDefaults, "download_previous");
                activity.bgRecycler.setAdapter(activity.backgroundAdapter);
                activity.backgroundAdapter.getClass();
                activity.backgroundAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
