/*
 * Handles a tap on the PhotoClub category label for tab 17. It dims the previously selected label,
 * highlights this one and records 17 as the current category, then gives the grid a new
 * five-column layout and a background adapter built from the wall icon set. A tap while tab 17 is
 * already selected does nothing.
 */
package app.listeners;

import app.background.BackgroundAssets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

/** PhotoClub category-tab click listener: selects tab 17 and reloads the background grid. */
public final class PhotoClubTabClickListener implements View.OnClickListener {
    public final PhotoClubActivity activity;
    public final LinearLayout container;
    public final TextView label;

    public PhotoClubTabClickListener(PhotoClubActivity activity, LinearLayout container, TextView label) {
        this.activity = activity;
        this.container = container;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        ViewGroup viewGroup = this.container;
        TextView textView = this.label;
        PhotoClubActivity photoClubActivity = this.activity;
        if (photoClubActivity.categoryIndex != 17) {
            try {
                ((TextView) viewGroup.getChildAt(photoClubActivity.categoryIndex - 2)).setTextColor(photoClubActivity.getResources().getColor(R.color.disable_text));
                photoClubActivity.categoryIndex = 17;
                textView.setTextColor(photoClubActivity.getResources().getColor(R.color.bg_color));
                // Resets the grid to its first item before the new layout manager and adapter are
                // attached.
                photoClubActivity.bgRecycler.scrollToPosition(0);
                photoClubActivity.getApplicationContext();
                photoClubActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                photoClubActivity.bgRecycler.setLayoutManager(photoClubActivity.gridLayoutManager);
                // A new adapter is built from wallIcons, wallPaths and wallDefaults instead of
                // rebinding the old one, then attached and refreshed.
                photoClubActivity.backgroundAdapter = photoClubActivity.new BackgroundAdapter(BackgroundAssets.wallIcons, photoClubActivity.wallPaths, photoClubActivity.wallDefaults, "download_previous");
                photoClubActivity.bgRecycler.setAdapter(photoClubActivity.backgroundAdapter);
                photoClubActivity.backgroundAdapter.getClass();
                photoClubActivity.backgroundAdapter.notifyDataSetChanged();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
