/*
 * Selects one background category tab in one of two activities, chosen by tabIndex. Index 0
 * targets MainActivity category 8 with the glitter assets; any other index targets
 * PhotoClubActivity category 13 with the christmas assets. A click on the tab that is already
 * current does nothing. Otherwise the previous tab text is greyed, this tab is highlighted and the
 * category field updated. The background grid then gets a fresh 5-column layout manager and a
 * newly built adapter, which replace the old ones on the activity.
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

import java.util.ArrayList;

/**
 * Selects the last category tab and loads its backgrounds into the grid.
 */
public final class TabClickListener5 implements View.OnClickListener {

    /**
     * 0 means host is a MainActivity, anything else a PhotoClubActivity. The casts are outside the
     * try, so a wrong host throws out of onClick.
     */
    public final int tabIndex;
    public final app.base.BaseActivity host;
    public final LinearLayout tabContainer;
    public final TextView tabLabel;

    public TabClickListener5(app.base.BaseActivity host, LinearLayout tabContainer, TextView tabLabel, int tabIndex) {
        this.tabIndex = tabIndex;
        this.host = host;
        this.tabContainer = tabContainer;
        this.tabLabel = tabLabel;
    }

    @Override
    public void onClick(View v) {
        int tab = tabIndex;
        LinearLayout container = tabContainer;
        TextView selectedTab = tabLabel;
        switch (tab) {
            case 0:
                MainActivity activity = (MainActivity) host;
                // This guard stops repeat clicks on the selected tab from rebuilding the adapter
                // and resetting the scroll.
                if (activity.currentCategory != 8) {
                    try {
                        // In MainActivity the previous tab is the child at index currentCategory,
                        // with a bounds check. For example, currentCategory 3 with nine children
                        // greys child 3, while only two children yield null and skip the greying.
                        TextView previousTab = container.getChildCount() > activity.currentCategory ?
                                (TextView) container.getChildAt(activity.currentCategory) : null;
                        if (previousTab != null) {
                            previousTab.setTextColor(activity.getResources().getColor(R.color.disable_text));
                        }

                        // The category is recorded before the rebuild, so a failure later in the
                        // try still leaves this tab marked current.
                        activity.currentCategory = 8;
                        selectedTab.setTextColor(activity.getResources().getColor(R.color.bg_color));
                        // The local background list is shown from its top and the online list
                        // hidden, so only one grid is visible.
                        activity.bgRecyclerView.setVisibility(View.VISIBLE);
                        activity.bgRecyclerView.scrollToPosition(0);
                        activity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        activity.bgAdapter.showPickerTiles = false;
                        activity.getApplicationContext();
                        // A new 5-column manager replaces the old one on each tab switch and is
                        // also stored on the activity.
                        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(5);
                        activity.bgLayoutManager = layoutManager;
                        activity.bgRecyclerView.setLayoutManager(layoutManager);
                        Integer[] icons = BackgroundAssets.glitterIcons;
                        ArrayList<String> files = activity.glitterFiles;
                        ArrayList<String> defaults = activity.glitterDefaults;
                        // BackgroundAdapter is an inner class, so it is created through the
                        // activity instance with the glitter icons, file list, defaults and
                        // "download_previous".
                        MainActivity.BackgroundAdapter adapter = activity.new BackgroundAdapter(icons, files, defaults, "download_previous");
                        activity.bgAdapter = adapter;
                        activity.bgRecyclerView.setAdapter(adapter);
                        // The change notice follows setAdapter, so the new adapter is refreshed
                        // after it is installed.
                        activity.bgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                PhotoClubActivity activity2 = (PhotoClubActivity) host;
                if (activity2.categoryIndex != 13) {
                    // In PhotoClubActivity the previous tab is the child at categoryIndex - 2,
                    // with no bounds check; categoryIndex 5 greys child 3. An index with no child
                    // gives null, and the resulting exception aborts the try before categoryIndex
                    // changes.
                    try {
                        ((TextView) container.getChildAt(activity2.categoryIndex - 2)).setTextColor(
                                activity2.getResources().getColor(R.color.disable_text));
                        activity2.categoryIndex = 13;
                        selectedTab.setTextColor(activity2.getResources().getColor(R.color.bg_color));
                        // Unlike the MainActivity branch, no visibility is toggled here; only the
                        // scroll is reset before the grid is rebuilt.
                        activity2.bgRecycler.scrollToPosition(0);
                        activity2.getApplicationContext();
                        GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(5);
                        activity2.gridLayoutManager = layoutManager;
                        activity2.bgRecycler.setLayoutManager(layoutManager);
                        Integer[] thumbnails = BackgroundAssets.christmasThumbnails;
                        ArrayList<String> paths = activity2.christmasPaths;
                        ArrayList<String> defaults = activity2.christmasDefaults;
                        PhotoClubActivity.BackgroundAdapter adapter = activity2.new BackgroundAdapter(thumbnails, paths, defaults, "download_previous");
                        activity2.backgroundAdapter = adapter;
                        activity2.bgRecycler.setAdapter(adapter);
                        activity2.backgroundAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
