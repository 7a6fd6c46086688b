/*
 * Switches a background grid to the download_previous category on one of two screens: action 0
 * works on MainActivity, and any other value works on PhotoClubActivity. Each branch does nothing
 * if the category number already marks this tab (9 on the main screen, 14 on the photo club
 * screen). Otherwise it greys the previous tab label, colors tabLabel, stores the new number, and
 * replaces the grid's layout manager and adapter with a five-column grid over a fixed icon set.
 * The category is stored before the adapter swap, so it has changed even if a later step throws.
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

// Selects the "download previous" tab on the main or photo club screen and shows its backgrounds.
public final class DownloadTabClickListener2 implements View.OnClickListener {
    public final int action;
    public final app.base.BaseActivity target;
    /**
     * Holds the tab labels as children. A child index equals the category number on the main
     * screen and the category number minus 2 on the photo club screen.
     */
    public final LinearLayout tabLayout;
    /**
     * Label of the tab being selected; it is colored bg_color when this tab becomes current.
     */
    public final TextView tabLabel;

    public DownloadTabClickListener2(app.base.BaseActivity target, LinearLayout tabLayout, TextView tabLabel, int action) {
        this.action = action;
        this.target = target;
        this.tabLayout = tabLayout;
        this.tabLabel = tabLabel;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                if (mainActivity.currentCategory != 9) {
                    try {
                        // The lookup is bounds-checked: if the current category number is not
                        // below the child count, no label is greyed and the switch still proceeds.
                        TextView relatedTextView = this.tabLayout.getChildCount() > mainActivity.currentCategory ? (TextView) this.tabLayout.getChildAt(mainActivity.currentCategory) : null;
                        if (relatedTextView != null) {
                            relatedTextView.setTextColor(mainActivity.getResources().getColor(R.color.disable_text));
                        }
                        mainActivity.currentCategory = 9;
                        this.tabLabel.setTextColor(mainActivity.getResources().getColor(R.color.bg_color));
                        mainActivity.bgRecyclerView.setVisibility(View.VISIBLE);
                        mainActivity.bgRecyclerView.scrollToPosition(0);
                        // The local background list is shown in place of the online list, scrolled
                        // to the top.
                        mainActivity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        mainActivity.bgAdapter.showPickerTiles = false;
                        mainActivity.getApplicationContext();
                        mainActivity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                        mainActivity.bgRecyclerView.setLayoutManager(mainActivity.bgLayoutManager);
                        // The new adapter uses the holi icon set with the activity's holi files
                        // and defaults, tagged download_previous.
                        mainActivity.bgAdapter = mainActivity.new BackgroundAdapter(BackgroundAssets.holiIcons, mainActivity.holiFiles, mainActivity.holiDefaults, "download_previous");
                        mainActivity.bgRecyclerView.setAdapter(mainActivity.bgAdapter);
                        mainActivity.bgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default: {
                PhotoClubActivity photoClubActivity = (PhotoClubActivity) this.target;
                int categoryIndex = photoClubActivity.categoryIndex;
                if (categoryIndex != 14) {
                    // Only the local copy is reduced; category n maps to child n-2 (for example,
                    // category 5 greys child 3). If getChildAt returns null, setTextColor throws
                    // before categoryIndex changes, and the catch only prints it.
                    categoryIndex -= 2;
                    try {
                        ((TextView) this.tabLayout.getChildAt(categoryIndex)).setTextColor(photoClubActivity.getResources().getColor(R.color.disable_text));
                        photoClubActivity.categoryIndex = 14;
                        this.tabLabel.setTextColor(photoClubActivity.getResources().getColor(R.color.bg_color));
                        photoClubActivity.bgRecycler.scrollToPosition(0);
                        photoClubActivity.getApplicationContext();
                        photoClubActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        photoClubActivity.bgRecycler.setLayoutManager(photoClubActivity.gridLayoutManager);
                        // This screen uses the flowers icon set with its flower paths and
                        // defaults, under the same download_previous tag.
                        photoClubActivity.backgroundAdapter = photoClubActivity.new BackgroundAdapter(BackgroundAssets.flowersIcons, photoClubActivity.flowerPaths, photoClubActivity.flowerDefaults, "download_previous");
                        photoClubActivity.bgRecycler.setAdapter(photoClubActivity.backgroundAdapter);
                        photoClubActivity.backgroundAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
