/*
 * Handles a tap on the category-5 tab of PhotoClubActivity. It greys the previously selected tab
 * and highlights the tapped one. It then shows the background grid and installs a fresh
 * BackgroundAdapter built from the zoo icons, local zoo paths and zoo default URLs. A tap on the
 * tab that is already selected returns at once.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

public final class PhotoClubTabClickListener3 implements View.OnClickListener {
    public final LinearLayout layout;
    public final PhotoClubActivity activity;
    public final TextView tab;

    @Override
    public final void onClick(View view) {
        ViewGroup layout = this.layout;
        TextView tab = this.tab;
        PhotoClubActivity activity = this.activity;
        // Returning here avoids rebuilding the adapter and resetting the scroll position for the
        // current category.
        if (activity.categoryIndex == 5) {
            return;
        }
        // Read before categoryIndex is overwritten: a previous category of 8 greys child 6.
        int previousCategory = activity.categoryIndex;
        try {
            // Tabs start at category 2, so the previous tab sits at index category - 2.
            ((TextView) layout.getChildAt(previousCategory - 2))
                    .setTextColor(activity.getResources().getColor(R.color.disable_text));
            // Updated only after the old tab is recoloured; if that step throws, the catch leaves
            // categoryIndex unchanged. Category 5 is also the index ImageDownloader maps to
            // zooDefaults and zooDir, so downloads from this grid go to the zoo folder.
            activity.categoryIndex = 5;
            tab.setTextColor(activity.getResources().getColor(R.color.bg_color));

            // The grid is made visible and scrolled to the top so the new list starts at its first
            // item.
            activity.bgRecycler.setVisibility(View.VISIBLE);
            activity.bgRecycler.scrollToPosition(0);

            activity.getApplicationContext();
            activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
            activity.bgRecycler.setLayoutManager(activity.gridLayoutManager);

            // A new adapter replaces the old one on every switch, in "download_previous" mode.
            activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.zooIcons, activity.zooPaths, activity.zooDefaults, "download_previous");
            activity.bgRecycler.setAdapter(activity.backgroundAdapter);

            activity.backgroundAdapter.getClass();
            activity.backgroundAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PhotoClubTabClickListener3(PhotoClubActivity activity, LinearLayout linearLayout, TextView textView) {
        this.activity = activity;
        this.layout = linearLayout;
        this.tab = textView;
    }
}
