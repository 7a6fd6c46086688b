/*
 * Handles a tap on a fixed category tab in three screens that share one pattern, chosen by the
 * action number: 0 for MainActivity, 1 for PhotoClubActivity and any other value for EchoActivity.
 * Each branch greys the previous category's tab, colors the tapped label with the background color
 * and stores its fixed category number. It then rebuilds the grid with a new five-column layout
 * manager and a new adapter in "download_previous" mode, filled from a fixed asset set and the
 * screen's own lists. A tap on the category already selected does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.background.BackgroundAssets;
import app.base.BaseActivity;

public final class GridResetClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Cast inside onClick to the screen type that matches action; a mismatch throws
     * ClassCastException outside the try blocks.
     */
    public final BaseActivity owner;
    /**
     * Holds the tab text views as children; the previous tab is looked up here by index.
     */
    public final LinearLayout container;
    public final TextView label;

    public GridResetClickListener(BaseActivity owner, LinearLayout container, TextView label, int action) {
        this.action = action;
        this.owner = owner;
        this.container = container;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        TextView label = this.label;
        LinearLayout container = this.container;
        BaseActivity owner = this.owner;

        switch (action) {
            case 0:
                MainActivity mainActivity = (MainActivity) owner;
                // Category 10 is the one this branch selects, so this check skips rebuilding the
                // grid on repeated taps.
                if (mainActivity.currentCategory != 10) {
                    try {
                        TextView prevTitleTab = null;
                        // Here the previous tab is the child at the category number itself, and
                        // only if that index exists. For example, with 6 tabs and currentCategory
                        // 4, child 4 is greyed, while currentCategory 7 greys no tab.
                        if (container.getChildCount() > mainActivity.currentCategory) {
                            prevTitleTab = (TextView) container.getChildAt(mainActivity.currentCategory);
                        }
                        if (prevTitleTab != null) {
                            prevTitleTab.setTextColor(mainActivity.getResources().getColor(R.color.disable_text));
                        }
                        mainActivity.currentCategory = 10;
                        label.setTextColor(mainActivity.getResources().getColor(R.color.bg_color));
                        // Only this branch changes visibility, showing the background grid and
                        // hiding the online one, and it turns off picker tiles on the adapter that
                        // is replaced just below.
                        mainActivity.bgRecyclerView.setVisibility(View.VISIBLE);
                        mainActivity.bgRecyclerView.scrollToPosition(0);
                        mainActivity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        mainActivity.bgAdapter.showPickerTiles = false;
                        mainActivity.getApplicationContext();
                        mainActivity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                        mainActivity.bgRecyclerView.setLayoutManager(mainActivity.bgLayoutManager);
                        mainActivity.bgAdapter = mainActivity.new BackgroundAdapter(
                                BackgroundAssets.loveThumbnails,
                                mainActivity.loveFiles,
                                mainActivity.loveDefaults,
                                "download_previous"
                        );
                        mainActivity.bgRecyclerView.setAdapter(mainActivity.bgAdapter);
                        mainActivity.bgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;

            case 1:
                PhotoClubActivity photoClubActivity = (PhotoClubActivity) owner;
                if (photoClubActivity.categoryIndex != 15) {
                    try {
                        // Unlike branch 0, the previous tab is the child two places before the
                        // category number, so categoryIndex 5 greys child 3. If no child exists at
                        // that index, getChildAt returns null, the next line throws, and the catch
                        // leaves categoryIndex and the grid unchanged.
                        int prevTabIndex = photoClubActivity.categoryIndex - 2;
                        TextView prevTitleTab = (TextView) container.getChildAt(prevTabIndex);
                        prevTitleTab.setTextColor(photoClubActivity.getResources().getColor(R.color.disable_text));
                        photoClubActivity.categoryIndex = 15;
                        label.setTextColor(photoClubActivity.getResources().getColor(R.color.bg_color));
                        photoClubActivity.bgRecycler.scrollToPosition(0);
                        photoClubActivity.getApplicationContext();
                        photoClubActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        photoClubActivity.bgRecycler.setLayoutManager(photoClubActivity.gridLayoutManager);
                        photoClubActivity.backgroundAdapter = photoClubActivity.new BackgroundAdapter(
                                BackgroundAssets.galaxyIcons,
                                photoClubActivity.galaxyPaths,
                                photoClubActivity.galaxyDefaults,
                                "download_previous"
                        );
                        photoClubActivity.bgRecycler.setAdapter(photoClubActivity.backgroundAdapter);
                        photoClubActivity.backgroundAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;

            default:
                EchoActivity echoActivity = (EchoActivity) owner;
                // Category 3 belongs to this branch, and the previous tab again sits two children
                // before the stored id.
                if (echoActivity.categoryId != 3) {
                    try {
                        int prevTabIndex = echoActivity.categoryId - 2;
                        TextView prevTitleTab = (TextView) container.getChildAt(prevTabIndex);
                        prevTitleTab.setTextColor(echoActivity.getResources().getColor(R.color.disable_text));
                        echoActivity.categoryId = 3;
                        label.setTextColor(echoActivity.getResources().getColor(R.color.bg_color));
                        echoActivity.categoryRecycler.scrollToPosition(0);
                        echoActivity.getApplicationContext();
                        echoActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        echoActivity.categoryRecycler.setLayoutManager(echoActivity.gridLayoutManager);
                        // This adapter also takes the activity as its first argument, and its
                        // lists are the spring icons, pendingPaths and springPrevious.
                        echoActivity.categoryAdapter = echoActivity.new ImageAdapter(echoActivity,
                                BackgroundAssets.springIcons,
                                echoActivity.pendingPaths,
                                echoActivity.springPrevious,
                                "download_previous"
                        );
                        echoActivity.categoryRecycler.setAdapter(echoActivity.categoryAdapter);
                        echoActivity.categoryAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
