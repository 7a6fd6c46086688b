/*
 * Switches a background-picker screen to the category 7 or category 12 grid when its tab is
 * tapped. A mode of 0 targets MainActivity, and any other mode targets PhotoClubActivity. Each
 * branch greys out the previously selected tab in container, records the new category on the
 * activity and colours the tapped tab. It then replaces the grid's layout manager and background
 * adapter with a five-column grid over that category's icon, path and default arrays. Tapping the
 * tab of the category already selected does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.background.BackgroundAssets;
import app.base.BaseActivity;

public final class DownloadTabClickListener implements View.OnClickListener {
    /**
     * Chooses the host type: 0 casts host to MainActivity, and anything else casts it to
     * PhotoClubActivity.
     */
    public final int mode;
    public final BaseActivity host;
    public final LinearLayout container;
    public final TextView tab;

    public DownloadTabClickListener(BaseActivity host, LinearLayout container, TextView tab,int mode) {
        this.mode = mode;
        this.host = host;
        this.container = container;
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:{

                MainActivity activity = (MainActivity) host;
                if (activity.currentCategory != 7) {
                    try {
                        // On this screen the child index equals the category number, so category 3
                        // greys child 3. An index past the last child yields null, and then no
                        // label is greyed.
                        TextView prevBtn = activity.currentCategory < container.getChildCount() ?
                                (TextView) container.getChildAt(activity.currentCategory) : null;
                        if (prevBtn != null) {
                            prevBtn.setTextColor(activity.getResources().getColor(R.color.disable_text));
                        }
                        activity.currentCategory = 7;
                        tab.setTextColor(activity.getResources().getColor(R.color.bg_color));

                        // Switch to download previous mode
                        activity.bgRecyclerView.setVisibility(View.VISIBLE);
                        activity.bgRecyclerView.scrollToPosition(0);
                        activity.onlineRecyclerView.setVisibility(View.INVISIBLE);

                        activity.bgAdapter.showPickerTiles = false;

                        activity.getApplicationContext();
                        // A fresh five-column layout manager is installed before the new adapter
                        // is set.
                        activity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                        activity.bgRecyclerView.setLayoutManager(activity.bgLayoutManager);
                        // BackgroundAdapter is an inner class, so it is created through the
                        // activity instance and can reach that activity's state.
                        activity.bgAdapter = activity.new BackgroundAdapter(
                                BackgroundAssets.buildingsIcons,
                                activity.buildingFiles,
                                activity.buildingDefaults,
                                "download_previous"
                        );
                        activity.bgRecyclerView.setAdapter(activity.bgAdapter);
                        activity.bgAdapter.getClass();
                        activity.bgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            }
            default:{
                PhotoClubActivity activity = (PhotoClubActivity) host;
                if (activity.categoryIndex != 12) {
                    // On this screen tabs sit two places behind their category number, so category
                    // 9 maps to child 7.
                    int prevIdx = activity.categoryIndex - 2;
                    try {
                        // getChildAt returns null for an index outside the children, including a
                        // negative one. The resulting exception is caught before categoryIndex
                        // changes, so the rest of the switch is skipped in that case.
                        TextView prevBtn = (TextView) container.getChildAt(prevIdx);
                        prevBtn.setTextColor(activity.getResources().getColor(R.color.disable_text));
                        activity.categoryIndex = 12;
                        tab.setTextColor(activity.getResources().getColor(R.color.bg_color));

                        activity.bgRecycler.scrollToPosition(0);
                        activity.getApplicationContext();
                        activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        activity.bgRecycler.setLayoutManager(activity.gridLayoutManager);
                        activity.backgroundAdapter = activity.new BackgroundAdapter(
                            BackgroundAssets.birthdayThumbnails,
                            activity.birthdayPaths,
                            activity.birthdayDefaults,
                            "download_previous"
                        );
                        activity.bgRecycler.setAdapter(activity.backgroundAdapter);
                        activity.backgroundAdapter.getClass();
                        activity.backgroundAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
