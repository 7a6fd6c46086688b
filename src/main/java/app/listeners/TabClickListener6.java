/*
 * Tab click handler for the background category strips of two screens. Index 0 treats the host as
 * MainActivity and loads the moto category, and any other index treats it as PhotoClubActivity and
 * loads the neon category. Each branch greys the previously selected tab label, colours this tab's
 * label, records the new category number, and rebuilds the background list with a new
 * GridLayoutManagerWrapper(5) and a new BackgroundAdapter over that category's icons, files and
 * defaults. Tapping a tab that is already selected does nothing.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class TabClickListener6 implements View.OnClickListener {
    /**
     * 0 selects the MainActivity branch. Every other value selects the PhotoClubActivity branch,
     * so the host must be of the matching class.
     */
    public final int index;
    public final AppCompatActivity host;
    /**
     * The tab strip whose children are the category labels. The previous selection is found in it
     * by index.
     */
    public final LinearLayout container;
    /**
     * This tab's own label, coloured as selected once the switch succeeds.
     */
    public final TextView label;

    public TabClickListener6(AppCompatActivity host, LinearLayout container, TextView label, int index) {
        this.index = index;
        this.host = host;
        this.container = container;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        TextView label = this.label;
        ViewGroup container = this.container;
        AppCompatActivity host = this.host;
        MainActivity activity;
        switch (index) {
            case 0:
                {
                    activity = (MainActivity) host;
                    // currentCategory is both the selection marker and the child index of the old
                    // label in container. A repeat tap on this tab finds 11 already stored and
                    // returns untouched.
                    if (activity.currentCategory != 11) {
                        try {
                            // The bounds check skips greying when the stored category has no
                            // matching child. For example, with 5 children, category 3 greys child
                            // 3, but category 7 greys nothing and the switch still goes ahead.
                            TextView child = container.getChildCount() > activity.currentCategory ? (TextView) container.getChildAt(activity.currentCategory) : null;
                            if (child != null) {
                                child.setTextColor(activity.getResources().getColor(R.color.disable_text));
                            }
                            activity.currentCategory = 11;
                            label.setTextColor(activity.getResources().getColor(R.color.bg_color));
                            activity.bgRecyclerView.setVisibility(View.VISIBLE);
                            activity.bgRecyclerView.scrollToPosition(0);
                            // The online list is hidden and the background list is shown and
                            // scrolled to its top before its adapter is replaced.
                            activity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                            activity.bgAdapter.showPickerTiles = false;
                            activity.getApplicationContext();
                            GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(5);
                            activity.bgLayoutManager = gridLayoutManagerWrapper;
                            activity.bgRecyclerView.setLayoutManager(gridLayoutManagerWrapper);
                            Integer[] icons = BackgroundAssets.motoIcons;
                            ArrayList<String> files = activity.motoFiles;
                            ArrayList<String> defaults = activity.motoDefaults;
                            // The "download_previous" tag is passed with the category's icons,
                            // file list and defaults list. The neon branch below passes the same
                            // tag.
                            MainActivity.BackgroundAdapter backgroundAdapter = activity.new BackgroundAdapter(icons, files, defaults, "download_previous");
                            activity.bgAdapter = backgroundAdapter;
                            activity.bgRecyclerView.setAdapter(backgroundAdapter);
                            activity.bgAdapter.notifyDataSetChanged();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    return;
                }
            default:
                {
                    int childIndex;
                    PhotoClubActivity clubActivity = (PhotoClubActivity) host;
                    int categoryIndex = clubActivity.categoryIndex;
                    // 16 is stored once this tab is selected, so a repeat tap returns early.
                    // Otherwise the old label sits two children before its category number:
                    // category 5 greys child 3.
                    if (categoryIndex == 16) {
                        return;
                    } else {
                        childIndex = categoryIndex - 2;
                    }
                    try {
                        // Unlike the other branch, there is no bounds check. getChildAt returns
                        // null for an out-of-range index, including -2 or -1 for categories 0 and
                        // 1. The cast-and-call then throws, and the catch prints it before
                        // categoryIndex or the list changes.
                        View child = container.getChildAt(childIndex);
                        ((TextView) child).setTextColor(clubActivity.getResources().getColor(R.color.disable_text));
                        clubActivity.categoryIndex = 16;
                        label.setTextColor(clubActivity.getResources().getColor(R.color.bg_color));
                        // This branch only scrolls bgRecycler. It changes no visibility, unlike
                        // the MainActivity branch, which also hides the online list.
                        clubActivity.bgRecycler.scrollToPosition(0);
                        clubActivity.getApplicationContext();
                        GridLayoutManagerWrapper wrapper = new GridLayoutManagerWrapper(5);
                        clubActivity.gridLayoutManager = wrapper;
                        clubActivity.bgRecycler.setLayoutManager(wrapper);
                        Integer[] icons = BackgroundAssets.neonIcons;
                        ArrayList<String> paths = clubActivity.neonPaths;
                        ArrayList<String> defaults = clubActivity.neonDefaults;
                        PhotoClubActivity.BackgroundAdapter backgroundAdapter = clubActivity.new BackgroundAdapter(icons, paths, defaults, "download_previous");
                        clubActivity.backgroundAdapter = backgroundAdapter;
                        clubActivity.bgRecycler.setAdapter(backgroundAdapter);
                        clubActivity.backgroundAdapter.notifyDataSetChanged();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    return;
                }
        }
    }
}
