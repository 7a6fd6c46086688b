/*
 * Switches a category list to one fixed category, chosen by mode: mode 0 acts on MainActivity with
 * category 13, any other mode on EchoActivity with category 5. In each case the old tab label is
 * greyed with disable_text and the tapped label gets bg_color. The RecyclerView is scrolled to the
 * top and gets a new five-column GridLayoutManagerWrapper and a new adapter. Tapping the category
 * that is already current does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import app.base.BaseActivity;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

/**
 * Category tab click handler; {@code mode} selects the activity it belongs to.
 */
public final class TabClickListener implements android.view.View.OnClickListener {

    /**
     * layout holds the tab TextViews, and label is the tab that becomes highlighted.
     */
    public final int mode; public final BaseActivity host; public final LinearLayout layout; public final TextView label;

    public TabClickListener(BaseActivity host, LinearLayout layout, TextView label, int mode) {
        this.mode = mode;
        this.host = host;
        this.layout = layout;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                MainActivity activity = (MainActivity) host;
                // Returning early when category 13 is already current avoids rebuilding the same
                // adapter on a repeated tap.
                if (activity.currentCategory == 13) {
                    return;
                }

                try {
                    // The old tab is looked up by an index equal to currentCategory, and only when
                    // layout has that many children. Otherwise no tab is greyed.
                    TextView currentTab = layout.getChildCount() > activity.currentCategory ? (TextView) layout.getChildAt(activity.currentCategory) : null;
                    if (currentTab != null) {
                        currentTab.setTextColor(activity.getResources().getColor(R.color.disable_text));
                    }

                    activity.currentCategory = 13;
                    label.setTextColor(activity.getResources().getColor(R.color.bg_color));
                    activity.bgRecyclerView.setVisibility(View.VISIBLE);
                    activity.bgRecyclerView.scrollToPosition(0);
                    // onlineRecyclerView is hidden, so only bgRecyclerView shows this category.
                    activity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                    activity.bgAdapter.showPickerTiles = false;
                    activity.getApplicationContext();
                    activity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                    activity.bgRecyclerView.setLayoutManager(activity.bgLayoutManager);
                    // The adapter is replaced rather than updated, using christmasThumbnails,
                    // christmasFiles, christmasDefaults and the download_previous tag.
                    activity.bgAdapter = activity.new BackgroundAdapter(BackgroundAssets.christmasThumbnails, activity.christmasFiles, activity.christmasDefaults, "download_previous");
                    activity.bgRecyclerView.setAdapter(activity.bgAdapter);
                    activity.bgAdapter.getClass();
                    activity.bgAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            default: {
                EchoActivity activity = (EchoActivity) host;

                try {
                    // The previous tab is fetched without a bounds check. If categoryId - 2 is not
                    // a valid child index, getChildAt returns null, setTextColor throws, and the
                    // catch leaves all state unchanged.
                    if (activity.categoryId != 5) {
                        // tab views are offset by two from the category ids
                        TextView previousText = (TextView) layout.getChildAt(activity.categoryId - 2);
                        previousText.setTextColor(activity.getResources().getColor(R.color.disable_text));
                        activity.categoryId = 5;
                        label.setTextColor(activity.getResources().getColor(R.color.bg_color));
                        activity.categoryRecycler.setVisibility(View.VISIBLE);
                        activity.categoryRecycler.scrollToPosition(0);
                        activity.getApplicationContext();
                        activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        activity.categoryRecycler.setLayoutManager(activity.gridLayoutManager);
                        // A fresh ImageAdapter is built from zooIcons, selectedNames and
                        // stickerListTwo.
                        activity.categoryAdapter = activity.new ImageAdapter(activity, BackgroundAssets.zooIcons, activity.selectedNames, activity.stickerListTwo, "download_previous");
                        activity.categoryRecycler.setAdapter(activity.categoryAdapter);
                        activity.categoryAdapter.getClass();
                        activity.categoryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
