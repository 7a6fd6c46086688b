/*
 * Handles a tab or grid cell click for one of four screens, chosen by the action code, with the
 * three Object fields cast in each branch to an activity or adapter, a container and a view or
 * item. Codes 0, 1 and the default switch a category tab: the previously selected tab text is
 * greyed, the clicked one is highlighted and the background list is reset to a fixed category.
 * Code 2 handles a seasonal frame cell. A plain or New frame opens photo selection, and a Download
 * frame starts an RxJava load task after a network check.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.SeasonalDownloadCallback;
import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.background.BackgroundAssets;
import app.ads.util.NetworkChecker;
import app.models.FrameItem;

import java.util.ArrayList;

/**
 * As with ActionClickListener3, the view passed to onClick is ignored, and every input comes from
 * the constructor.
 */
public final class TabClickListener3 implements android.view.View.OnClickListener {
    /**
     * 0, 1 and 2 have their own branches, and every other value runs the EchoActivity branch.
     */
    public final int action;
    /**
     * For code 2 this holds the frames adapter rather than an activity.
     */
    public final Object activity;
    /**
     * The tab container for codes 0, 1 and the default, and the cell's view holder for code 2.
     */
    public final Object group;
    /**
     * The clicked tab's TextView, or for code 2 the cell's FrameItem.
     */
    public final Object view;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                MainActivity act = (MainActivity) activity;
                LinearLayout linearLayout = (LinearLayout) group;
                TextView act_txt = (TextView) view;
                // Clicking the tab that is already current does nothing, so the list is neither
                // reset nor scrolled.
                if (act.currentCategory != 1) {
                    try {
                        TextView prev_selected = null;
                        // currentCategory is used directly as a child index. When it is out of
                        // range prev_selected stays null, and only the new tab is recoloured.
                        if (linearLayout.getChildCount() > act.currentCategory) {
                            prev_selected = (TextView) linearLayout.getChildAt(act.currentCategory);
                        }
                        if (prev_selected != null) {
                            prev_selected.setTextColor(act.getResources().getColor(R.color.disable_text));

                        }
                        act.currentCategory = 1;
                        act_txt.setTextColor(act.getResources().getColor(R.color.bg_color));
                        // Category 1 shows the local background list from its top and hides the
                        // online one; showPickerTiles is set before notifyDataSetChanged so the
                        // rebind uses it.
                        act.bgRecyclerView.setVisibility(View.VISIBLE);
                        act.bgRecyclerView.scrollToPosition(0);
                        act.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        act.bgAdapter.showPickerTiles = true;
                        int[] palette = BackgroundAssets.colorPalette;
                        act.bgAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case 1:
                PhotoClubActivity act_pc = (PhotoClubActivity) activity;
                LinearLayout linear = (LinearLayout) group;
                TextView textview = (TextView) view;
                if (act_pc.categoryIndex != 2) {
                    try {
                        // The previous tab is found at categoryIndex - 2, so categoryIndex 5 reads
                        // child 3. If that child is missing, the resulting exception is caught
                        // before categoryIndex changes, and the click has no effect.
                        TextView prev_selected = (TextView) linear.getChildAt(act_pc.categoryIndex - 2);
                        prev_selected.setTextColor(act_pc.getResources().getColor(R.color.disable_text));
                        act_pc.categoryIndex = 2;
                        textview.setTextColor(act_pc.getResources().getColor(R.color.bg_color));
                        act_pc.bgRecycler.scrollToPosition(0);
                        act_pc.getApplicationContext();
                        // A new five-column layout manager and a new adapter replace the old ones,
                        // so category 2 always shows the nature icons, paths and defaults.
                        act_pc.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        act_pc.bgRecycler.setLayoutManager(act_pc.gridLayoutManager);
                        act_pc.backgroundAdapter = act_pc.new BackgroundAdapter(BackgroundAssets.natureIcons,
                                act_pc.naturePaths,act_pc.natureDefaults,"download_previous");
                        act_pc.bgRecycler.setAdapter(act_pc.backgroundAdapter);
                        act_pc.backgroundAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 2:
                SeasonalOnlineFramesActivity.FramesAdapter adapt = (SeasonalOnlineFramesActivity.FramesAdapter) activity;
                SeasonalOnlineFramesActivity.FramesAdapter.GridItemViewHolder frame_holder = (SeasonalOnlineFramesActivity.FramesAdapter.GridItemViewHolder) group;
                FrameItem item = (FrameItem) view;
                // This position indexes outer.items and the adapter directly, while the
                // itemPosition set below has the count of earlier ad slots removed.
                int index = frame_holder.getAdapterPosition();
                try {
                    // The label picks the path: null opens the picker, New is cleared and then
                    // opens the picker, Download starts a load, and any other label does nothing.
                    if (item.label == null) {
                        try {
                            // If the tapped cell is the selected one, the selection is reset to -1
                            // and that cell is rebound before the picker opens.
                            if (index == adapt.outer.adapter.selectedPosition) {
                                try {
                                    adapt.outer.adapter.selectedPosition = -1;
                                    adapt.outer.adapter.notifyItemChanged(index);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            FrameItem new_frame_item = adapt.outer.items.get(index);
                            adapt.outer.selectedResource = (String) new_frame_item.source;

                            Intent pick_image_intent = new Intent(adapt.outer.getApplicationContext(), PhotoSelectionActivity.class);
                            pick_image_intent.putExtra("from_seasonal", true);

                            // selectedResource is set before the launch and itemPosition right
                            // after it. Both are in place before any result returns, because
                            // results arrive only after this handler ends.
                            adapt.outer.startActivityForResult(pick_image_intent, 115);

                            // Count the ad slots placed before the tapped position
                            int size = adapt.outer.adPositions.size();
                            int adjust_ind = 0;
                            if (size > 0) {
                                // The loop assumes adPositions is ascending and stops at the first
                                // ad position beyond index. Example: with ads at 3 and 8 and index
                                // 5, one ad is counted and itemPosition becomes 4.
                                for (int i = 0; i < adapt.outer.adPositions.size(); i++) {
                                    if (index >= adapt.outer.adPositions.get(i)) {
                                        adjust_ind = adjust_ind + 1;
                                    } else {
                                        break;
                                    }
                                }
                            }

                            adapt.outer.itemPosition = index - adjust_ind;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (item.label.equals("New")) {
                        try {
                            FrameItem newItem = adapt.outer.items.get(index);
                            // The label is cleared on the list item itself and replaceItem rebinds
                            // the cell, so later taps on it take the null path.
                            newItem.label = null;
                            adapt.outer.adapter.replaceItem(index, newItem);
                            FrameItem item1 = adapt.outer.items.get(index);
                            adapt.outer.selectedResource = (String) item1.source;

                            Intent pick_image_intent = new Intent(adapt.outer.getApplicationContext(), PhotoSelectionActivity.class);
                            pick_image_intent.putExtra("from_seasonal", true);

                            adapt.outer.startActivityForResult(pick_image_intent, 115);

                            // Count the ad slots placed before the tapped position
                            int size = adapt.outer.adPositions.size();
                            int adjust_ind = 0;
                            if (size > 0) {
                                for (int i = 0; i < adapt.outer.adPositions.size(); i++) {
                                    if (index >= adapt.outer.adPositions.get(i)) {
                                        adjust_ind = adjust_ind + 1;
                                    } else {
                                        break;
                                    }
                                }
                            }
                            adapt.outer.itemPosition = index - adjust_ind;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (item.label.equals("Download")) {

                        try {

                            // Download keeps the raw position without the ad adjustment, and it is
                            // set before the network check, so it changes even when the download
                            // is refused.
                            adapt.outer.itemPosition = index;
                            if (!NetworkChecker.isNetworkAvailable(adapt.outer.getApplicationContext())) {
                                Toast.makeText(adapt.outer.getApplicationContext(), adapt.outer.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                                // Returning here leaves onClick entirely, with only the toast
                                // shown.
                                return;
                            }
                            try {
                                SeasonalOnlineFramesActivity seasonal = adapt.outer;
                                io.reactivex.rxjava3.disposables.CompositeDisposable disposables = seasonal.disposables;
                                // The LoadTask string only triggers one run of SeasonalFrameTask
                                // on an io thread. SeasonalDownloadCallback gets the outcome on
                                // the main thread and is held in the activity's disposables, so
                                // disposing them also disposes it.
                                io.reactivex.rxjava3.core.Observable<String> source = io.reactivex.rxjava3.core.Observable.just("LoadTask");
                                app.background.SeasonalFrameTask loadTask = new app.background.SeasonalFrameTask(seasonal);
                                io.reactivex.rxjava3.core.Observable<Object> observable = source.map(loadTask).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
                                SeasonalDownloadCallback downloadCallback = new SeasonalDownloadCallback(seasonal);
                                observable.subscribe(downloadCallback);
                                disposables.add(downloadCallback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                EchoActivity act_echo = (EchoActivity) activity;
                LinearLayout linear_echo = (LinearLayout) group;
                TextView textview_echo = (TextView) view;
                // The previous tab is found at categoryId - 2, so categoryId 4 reads child 2.
                // There is no try here, so a missing child throws out of onClick.
                if (act_echo.categoryId != 15) {
                    TextView prev_select = (TextView) linear_echo.getChildAt(act_echo.categoryId - 2);
                    prev_select.setTextColor(act_echo.getResources().getColor(R.color.disable_text));
                    act_echo.categoryId = 15;
                    textview_echo.setTextColor(act_echo.getResources().getColor(R.color.bg_color));
                    act_echo.categoryRecycler.scrollToPosition(0);
                    act_echo.getApplicationContext();
                    act_echo.gridLayoutManager = new GridLayoutManagerWrapper(5);
                    act_echo.categoryRecycler.setLayoutManager(act_echo.gridLayoutManager);
                    // A new ImageAdapter built from the activity and the galaxy icons, files and
                    // previous values replaces the category list's adapter, after its layout
                    // manager was replaced too.
                    act_echo.categoryAdapter = act_echo.new ImageAdapter(act_echo, BackgroundAssets.galaxyIcons, act_echo.galaxyFiles,
                            act_echo.galaxyPrevious, "download_previous");
                    act_echo.categoryRecycler.setAdapter(act_echo.categoryAdapter);
                    act_echo.categoryAdapter.notifyDataSetChanged();
                }


        }
    }

    /**
     * Takes the action first, unlike ActionClickListener3's constructor, which takes the target
     * first.
     */
    public TabClickListener3(int action, Object activity, Object group, Object view) {
        this.action = action;
        this.activity = activity;
        this.group = group;
        this.view = view;
    }
}
