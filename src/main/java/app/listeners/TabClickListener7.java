/*
 * One click handler with three behaviours picked by the action code: 0 handles a tap on a
 * FramesActivity frame tile, 1 switches MainActivity's background list to category 17, and any
 * other value switches EchoActivity's list to category 9. Target, payload and extra are cast per
 * branch, so each code needs matching types. For frame tiles, a null or "New" label loads the
 * seasonal frame, "Download" starts a background download, and other labels do nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.util.NetworkChecker;
import app.models.FrameItem;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.events.MultiTask;
import app.background.BackgroundAssets;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.DownloadObserver;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

public final class TabClickListener7 implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public TabClickListener7(int i, Object obj, Object obj2, Object obj3) {
        this.action = i;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override
    public final void onClick(View view) {
        TextView textView;
        int i = this.action;
        Object obj = this.extra;
        Object obj2 = this.payload;
        Object obj3 = this.target;
        switch (i) {
            case 0:
                FramesActivity.FrameAdapter frameAdapter = (FramesActivity.FrameAdapter) obj3;
                FramesActivity.FrameAdapter.FrameViewHolder frameViewHolder = (FramesActivity.FrameAdapter.FrameViewHolder) obj2;
                FrameItem frameItem = (FrameItem) obj;
                frameAdapter.getClass();
                // The tile's position is stored as selected before the label is examined, so it
                // changes even when the label leads to no action.
                int adapterPosition = frameViewHolder.getAdapterPosition();
                String str = frameItem.label;
                FramesActivity framesActivity = frameAdapter.activity;
                framesActivity.selectedPosition = adapterPosition;
                // A null label is a plain tile; tapping the tile that currently holds itemIndex
                // clears it to -1 and redraws that row before the seasonal frame loads.
                if (str == null) {
                    try {
                        int i2 = frameAdapter.activity.frameAdapter.itemIndex;
                        FramesActivity.FrameAdapter frameAdapter3 = framesActivity.frameAdapter;
                        if (adapterPosition == i2) {
                            try {
                                frameAdapter3.itemIndex = -1;
                                frameAdapter3.notifyItemChanged(adapterPosition);
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }
                    } catch (Exception e6) {
                        // A failure while clearing the marker ends the click without loading the
                        // seasonal frame.
                        e6.printStackTrace();
                        return;
                    }
                } else if (str.equals("New")) {
                    try {
                        FrameItem frameItem2 = framesActivity.frameItems.get(adapterPosition);
                        frameItem2.label = null;
                        FramesActivity.FrameAdapter frameAdapter2 = framesActivity.frameAdapter;
                        frameAdapter2.getClass();
                        try {
                            frameAdapter2.activity.frameItems.set(adapterPosition, frameItem2);
                            frameAdapter2.notifyItemChanged(adapterPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                } else {
                    // "Download" never reaches loadSeasonalFrame, because every path in this
                    // branch returns.
                    if (str.equals("Download")) {
                        try {
                            if (NetworkChecker.isNetworkAvailable(framesActivity.getApplicationContext())) {
                                try {
                                    CompositeDisposable compositeDisposable = framesActivity.compositeDisposable;
                                    // The MultiTask mapping runs on the io scheduler from a single
                                    // seed item, and its result is observed on the main thread by
                                    // DownloadObserver.
                                    Observable<Object> observable = Observable.just("").map(new MultiTask(framesActivity, 4)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                                    DownloadObserver downloadObserver = new DownloadObserver(framesActivity);
                                    observable.subscribe(downloadObserver);
                                    // Keeping the observer in the activity's CompositeDisposable
                                    // means disposing or clearing that container also disposes
                                    // this download.
                                    compositeDisposable.add(downloadObserver);
                                    return;
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                    return;
                                }
                            }
                            // Without a network connection no download starts and a toast is shown
                            // instead.
                            Toast.makeText(framesActivity.getApplicationContext(), framesActivity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                            return;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            return;
                        }
                    }
                    // Any other label ends the click with only selectedPosition changed.
                    return;
                }
                try {
                    // Reached only from the null and "New" paths when their updates did not throw.
                    framesActivity.loadSeasonalFrame();
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) obj3;
                LinearLayout linearLayout = (LinearLayout) obj2;
                TextView textView3 = (TextView) obj;
                // Tapping the tab that is already current (17) does nothing, so the list is not
                // rebuilt.
                if (mainActivity.currentCategory != 17) {
                    try {
                        int childCount = linearLayout.getChildCount();
                        int i3 = mainActivity.currentCategory;
                        // currentCategory doubles as the old tab's child index, guarded by
                        // childCount: with 5 children and currentCategory 3, child 3 is greyed;
                        // with currentCategory 7, no tab is recoloured.
                        if (childCount > i3) {
                            textView = (TextView) linearLayout.getChildAt(i3);
                        } else {
                            textView = null;
                        }
                        if (textView != null) {
                            textView.setTextColor(mainActivity.getResources().getColor(R.color.disable_text));
                        }
                        // The new category is stored before the views change, so a later exception
                        // leaves currentCategory at 17 with the list partly updated.
                        mainActivity.currentCategory = 17;
                        textView3.setTextColor(mainActivity.getResources().getColor(R.color.bg_color));
                        mainActivity.bgRecyclerView.setVisibility(View.VISIBLE);
                        mainActivity.bgRecyclerView.scrollToPosition(0);
                        mainActivity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        mainActivity.bgAdapter.showPickerTiles = false;
                        mainActivity.getApplicationContext();
                        // A fresh 5-column grid manager and a new BackgroundAdapter over the wall
                        // assets replace the old ones, and notifyDataSetChanged rebinds every row.
                        GridLayoutManagerWrapper gridLayoutManager = new GridLayoutManagerWrapper(5);
                        mainActivity.bgLayoutManager = gridLayoutManager;
                        mainActivity.bgRecyclerView.setLayoutManager(gridLayoutManager);
                        mainActivity.bgAdapter = mainActivity.new BackgroundAdapter(BackgroundAssets.wallIcons, mainActivity.wallFiles, mainActivity.wallDefaults, "download_previous");
                        mainActivity.bgRecyclerView.setAdapter(mainActivity.bgAdapter);
                        mainActivity.bgAdapter.getClass();
                        mainActivity.bgAdapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e7) {
                        e7.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                EchoActivity echoActivity = (EchoActivity) obj3;
                LinearLayout linearLayout2 = (LinearLayout) obj2;
                TextView textView4 = (TextView) obj;
                int i4 = echoActivity.categoryId;
                // When categoryId is already 9, the tap changes nothing.
                if (i4 != 9) {
                    try {
                        // Echo tabs sit at child index categoryId - 2, so categoryId 5 greys child
                        // 3; with no child at that index, getChildAt returns null, the next call
                        // throws and is caught, and categoryId stays unchanged.
                        TextView textView5 = (TextView) linearLayout2.getChildAt(i4 - 2);
                        textView5.setTextColor(echoActivity.getResources().getColor(R.color.disable_text));
                        echoActivity.categoryId = 9;
                        textView4.setTextColor(echoActivity.getResources().getColor(R.color.bg_color));
                        echoActivity.categoryRecycler.scrollToPosition(0);
                        echoActivity.getApplicationContext();
                        GridLayoutManagerWrapper echoLayoutManager = new GridLayoutManagerWrapper(5);
                        echoActivity.gridLayoutManager = echoLayoutManager;
                        echoActivity.categoryRecycler.setLayoutManager(echoLayoutManager);
                        // As in the MainActivity branch, a new ImageAdapter over the holi assets
                        // replaces the old one on the fresh grid.
                        echoActivity.categoryAdapter = echoActivity.new ImageAdapter(echoActivity, BackgroundAssets.holiIcons, echoActivity.doneNames, echoActivity.holiPrevious, "download_previous");
                        echoActivity.categoryRecycler.setAdapter(echoActivity.categoryAdapter);
                        echoActivity.categoryAdapter.getClass();
                        echoActivity.categoryAdapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e8) {
                        e8.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }
}
