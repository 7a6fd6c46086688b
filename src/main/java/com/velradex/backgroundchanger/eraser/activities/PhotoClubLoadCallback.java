/*
 * Loads a background bitmap through an RxJava stream and then builds the background picker for the
 * category the activity has selected. A loading frame is shown on subscription and hidden after
 * every item, on completion and on error. For each non-null bitmap, onNext sets it as the preview,
 * installs a fresh 5-column grid, and uses categoryIndex to point currentFolder, categoryName and
 * backgroundAdapter at one category. It then attaches the adapter and scrolls to the saved offset.
 * A null item, like a stream error, ends in a "No Internet" toast, so every field it writes lives
 * on the activity it holds.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * Because it is a DisposableObserver, the owner can dispose the subscription, and RxJava calls
 * onStart once before the first item arrives.
 */
public final class PhotoClubLoadCallback extends DisposableObserver<Object> {
    /**
     * The activity whose views and category fields every callback reads and writes.
     */
    public final PhotoClubActivity activity;

    public PhotoClubLoadCallback(PhotoClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // The null guard means a loading frame that is not yet bound skips the spinner instead of
        // throwing.
        if (activity.loadingFrame != null) activity.loadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNext(Object o) {
        // The stream is expected to emit Bitmap values; a null item does not build the picker and
        // takes the "No Internet" branch below.
        Bitmap bgBitmap = (Bitmap) o;
        if (bgBitmap != null) {
            try {
                activity.backgroundView.setImageBitmap(bgBitmap);
                activity.getApplicationContext();
                // A new 5-column layout manager replaces any earlier one on each emitted bitmap,
                // and it is stored on the activity before being given to the recycler.
                activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                activity.bgRecycler.setLayoutManager(activity.gridLayoutManager);
                // Cases 2 to 17 each follow the same order: set the folder, set the display name,
                // scan that folder's files, load the built-in defaults, then build the adapter
                // from the icon table, paths and defaults. The scan and load steps run before the
                // adapter is built so the lists it receives are filled. For example, categoryIndex
                // 10 selects the Love folder and BackgroundAssets.loveThumbnails. Any other index
                // changes nothing, so the adapter set below is whatever backgroundAdapter already
                // held.
                switch (activity.categoryIndex) {
                    case 2:
                        activity.currentFolder = activity.naturePath;
                        activity.categoryName = "Nature";
                        activity.scanNatureFiles();
                        activity.loadNatureDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.natureIcons, activity.naturePaths, activity.natureDefaults, "download_latest");
                        break;
                    case 3:
                        activity.currentFolder = activity.springPath;
                        activity.categoryName = "Spring";
                        activity.scanSpringFiles();
                        activity.loadSpringDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.springIcons, activity.springPaths, activity.springDefaults, "download_latest");
                        break;
                    case 4:
                        activity.currentFolder = activity.wonderPath;
                        activity.categoryName = "Wonder";
                        activity.scanWonderFiles();
                        activity.loadWonderDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.wondersIcons, activity.wonderPaths, activity.wonderDefaults, "download_latest");
                        break;
                    case 5:
                        activity.currentFolder = activity.zooPath;
                        activity.categoryName = "Zoo";
                        activity.scanZooFiles();
                        activity.loadZooDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.zooIcons, activity.zooPaths, activity.zooDefaults, "download_latest");
                        break;
                    case 6:
                        activity.currentFolder = activity.abstractPath;
                        activity.categoryName = "Abstract";
                        activity.scanAbstractFiles();
                        activity.loadAbstractDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.abstractIcons, activity.abstractPaths, activity.abstractDefaults, "download_latest");
                        break;
                    case 7:
                        activity.currentFolder = activity.buildingPath;
                        activity.categoryName = "Building";
                        activity.scanBuildingFiles();
                        activity.loadBuildingDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.buildingsIcons, activity.buildingPaths, activity.buildingDefaults, "download_latest");
                        break;
                    case 8:
                        activity.currentFolder = activity.glitterPath;
                        activity.categoryName = "Glitter";
                        activity.scanGlitterFiles();
                        activity.loadGlitterDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.glitterIcons, activity.glitterPaths, activity.glitterDefaults, "download_latest");
                        break;
                    case 9:
                        activity.currentFolder = activity.holiPath;
                        activity.categoryName = "Holi";
                        activity.scanHoliFiles();
                        activity.loadHoliDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.holiIcons, activity.holiPaths, activity.holiDefaults, "download_latest");
                        break;
                    case 10:
                        activity.currentFolder = activity.lovePath;
                        activity.categoryName = "Love";
                        activity.scanLoveFiles();
                        activity.loadLoveDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.loveThumbnails, activity.lovePaths, activity.loveDefaults, "download_latest");
                        break;
                    case 11:
                        activity.currentFolder = activity.motoPath;
                        activity.categoryName = "Moto";
                        activity.scanMotoFiles();
                        activity.loadMotoDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.motoIcons, activity.motoPaths, activity.motoDefaults, "download_latest");
                        break;
                    case 12:
                        activity.currentFolder = activity.birthdayPath;
                        activity.categoryName = "Birthday";
                        activity.scanBirthdayFiles();
                        activity.loadBirthdayDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.birthdayThumbnails, activity.birthdayPaths, activity.birthdayDefaults, "download_latest");
                        break;
                    case 13:
                        activity.currentFolder = activity.christmasPath;
                        activity.categoryName = "Christmas";
                        activity.scanChristmasFiles();
                        activity.loadChristmasDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.christmasThumbnails, activity.christmasPaths, activity.christmasDefaults, "download_latest");
                        break;
                    case 14:
                        activity.currentFolder = activity.flowerPath;
                        activity.categoryName = "Flower";
                        activity.scanFlowerFiles();
                        activity.loadFlowerDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.flowersIcons, activity.flowerPaths, activity.flowerDefaults, "download_latest");
                        break;
                    case 15:
                        activity.currentFolder = activity.galaxyPath;
                        activity.categoryName = "Galaxy";
                        activity.scanGalaxyFiles();
                        activity.loadGalaxyDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.galaxyIcons, activity.galaxyPaths, activity.galaxyDefaults, "download_latest");
                        break;
                    case 16:
                        activity.currentFolder = activity.neonPath;
                        activity.categoryName = "Neon";
                        activity.scanNeonFiles();
                        activity.loadNeonDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.neonIcons, activity.neonPaths, activity.neonDefaults, "download_latest");
                        break;
                    case 17:
                        activity.currentFolder = activity.wallPath;
                        activity.categoryName = "Wall";
                        activity.scanWallFiles();
                        activity.loadWallDefaults();
                        activity.backgroundAdapter = activity.new BackgroundAdapter(BackgroundAssets.wallIcons, activity.wallPaths, activity.wallDefaults, "download_latest");
                        break;
                }
                // The adapter is attached only after the new layout manager, so the grid binds
                // with 5 columns.
                activity.bgRecycler.setAdapter(activity.backgroundAdapter);
                // The stored offset is one-based, so for example lastOffset 6 brings adapter
                // position 5 into view.
                activity.bgRecycler.scrollToPosition(activity.lastOffset - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null bitmap is reported to the user the same way as a network error.
            Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
        }
        // This runs on both branches, so the spinner goes away after each emitted item whether or
        // not the picker was built.
        activity.loadingFrame.setVisibility(View.GONE);
    }

    @Override
    public final void onComplete() {
        // Hiding the frame again is harmless if onNext already set it to GONE.
        if (activity.loadingFrame != null) activity.loadingFrame.setVisibility(View.GONE);
    }

    @Override
    public final void onError(Throwable e) {
        // A stream error gets the same handling as a null bitmap: the trace is printed, the
        // spinner is hidden and "No Internet" is shown.
        e.printStackTrace();
        if (activity.loadingFrame != null) activity.loadingFrame.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
    }
}
