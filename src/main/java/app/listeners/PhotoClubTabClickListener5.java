/*
 * Tab click handler that moves a PhotoClubActivity's background picker to category 8, the glitter
 * set. It greys the previous tab, colours the tapped one, rewinds the recycler and installs a new
 * grid layout manager and a BackgroundAdapter over the glitter icons, paths and defaults. A tap
 * while category 8 is already selected does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

public final class PhotoClubTabClickListener5 implements View.OnClickListener {

    public final PhotoClubActivity activity;
    public final LinearLayout layout;
    public final TextView view;

    public PhotoClubTabClickListener5(PhotoClubActivity activity, LinearLayout layout, TextView view) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    public void onClick(View view) {
        if (activity.categoryIndex != 8) {
            try {
                ((TextView)layout.getChildAt(activity.categoryIndex - 2)).setTextColor(activity.getResources().getColor(R.color.disable_text));
                activity.categoryIndex = 8;
                this.view.setTextColor(activity.getResources().getColor(R.color.bg_color));
                activity.bgRecycler.scrollToPosition(0);
                activity.getApplicationContext();
                activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                activity.bgRecycler.setLayoutManager(activity.gridLayoutManager);
                PhotoClubActivity.BackgroundAdapter adapter = activity.new BackgroundAdapter(BackgroundAssets.glitterIcons, activity.glitterPaths, activity.glitterDefaults, "download_previous");
                activity.backgroundAdapter = adapter;
                activity.bgRecycler.setAdapter(adapter);
                activity.backgroundAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
