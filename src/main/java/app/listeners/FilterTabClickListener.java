/*
 * Tab click handler that switches a background picker to one fixed category: kind 0 moves a
 * MainActivity to category 6 with the abstract set, any other kind moves a PhotoClubActivity to
 * category 11 with the moto set. Each branch greys the previous category's tab, colours the tapped
 * tab, builds a new grid layout manager and a new BackgroundAdapter, and installs both on the
 * activity's recycler. A tap on the category already selected does nothing. The owner must be the
 * activity class that matches kind.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

public final class FilterTabClickListener implements View.OnClickListener {

    public final int kind;
    public final app.base.BaseActivity owner;
    /**
     * Row of category tab labels, used to find the previously selected tab.
     */
    public final LinearLayout layout;
    /**
     * The tapped tab label, coloured as selected once the switch goes through.
     */
    public final TextView view;

    public FilterTabClickListener(app.base.BaseActivity owner, LinearLayout layout, TextView view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.layout = layout;
        this.view = view;
    }

    public void onClick(View view) {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) owner;
                if (activity.currentCategory != 6) {
                    try {
                        TextView view2 = null;
                        // In MainActivity the tab's child index equals the category number; the
                        // child count check skips the greying when that index is past the last tab
                        // instead of failing.
                        if (layout.getChildCount() > activity.currentCategory) {
                            view2 = (TextView) layout.getChildAt(activity.currentCategory);
                        }
                        if (view2 != null) {
                            view2.setTextColor(activity.getResources().getColor(R.color.disable_text));
                        }
                        activity.currentCategory = 6;
                        this.view.setTextColor(activity.getResources().getColor(R.color.bg_color));
                        // The abstract set is shown in bgRecyclerView, so that list is made
                        // visible and rewound to the top while the online list is hidden.
                        activity.bgRecyclerView.setVisibility(View.VISIBLE);
                        activity.bgRecyclerView.scrollToPosition(0);
                        activity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        activity.bgAdapter.showPickerTiles = false;
                        activity.getApplicationContext();
                        activity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                        activity.bgRecyclerView.setLayoutManager(activity.bgLayoutManager);
                        // A fresh adapter over the abstract icons, files and defaults replaces the
                        // old one; the field is set before setAdapter so later code reaches the
                        // adapter now on screen.
                        MainActivity.BackgroundAdapter adapter = activity.new BackgroundAdapter(BackgroundAssets.abstractIcons, activity.abstractFiles, activity.abstractDefaults, "download_previous");
                        activity.bgAdapter = adapter;
                        activity.bgRecyclerView.setAdapter(adapter);
                        activity.bgAdapter.notifyDataSetChanged();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;

            default:
                PhotoClubActivity photoClubActivity = (PhotoClubActivity) owner;
                if (photoClubActivity.categoryIndex != 11) {
                    try {
                        ((TextView)layout.getChildAt(photoClubActivity.categoryIndex - 2)).setTextColor(photoClubActivity.getResources().getColor(R.color.disable_text));
                        photoClubActivity.categoryIndex = 11;
                        this.view.setTextColor(photoClubActivity.getResources().getColor(R.color.bg_color));
                        photoClubActivity.bgRecycler.scrollToPosition(0);
                        photoClubActivity.getApplicationContext();
                        photoClubActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        photoClubActivity.bgRecycler.setLayoutManager(photoClubActivity.gridLayoutManager);
                        // Same rebuild as kind 0 but over the moto icons, paths and defaults; this
                        // branch changes no recycler visibility.
                        PhotoClubActivity.BackgroundAdapter adapter = photoClubActivity.new BackgroundAdapter(BackgroundAssets.motoIcons, photoClubActivity.motoPaths, photoClubActivity.motoDefaults, "download_previous");
                        photoClubActivity.backgroundAdapter = adapter;
                        photoClubActivity.bgRecycler.setAdapter(adapter);
                        photoClubActivity.backgroundAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
