/*
 * Shows a season's saved frames in a two-column staggered grid and opens them in FramesActivity.
 * onCreateView fills the public view and size fields, then starts an RxJava load that runs
 * LoadFunction on the io scheduler and hands its result to a StickerClickListener on the main
 * thread. That subscription sits in disposables, which onDestroyView disposes and nulls.
 * openSavedFrames reads the shared items list of FrameItem objects and packs it into one
 * SeasonalData extra. setupRecyclerView needs framesView already assigned by onCreateView.
 */
package com.velradex.backgroundchanger.eraser.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.background.MediaUtils;
import app.dialog.LoadingDialog;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.pojo.SeasonalData;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.models.FrameItem;

import tasks.ActionRunnable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import adapters.FramesAdapter;

import callbacks.LoadFunction;
import callbacks.StickerClickListener;


public class PreviousSeasonalFragment extends Fragment {

    public static final int DEFAULT_SPAN = 0;
    public String folderName;
    public String framesFolderPath;
    public LoadingDialog framesLoader;
    public RecyclerView framesView;
    /**
     * Half the screen width minus largeSpacing: a 1080 px wide screen with largeSpacing of 45 px
     * gives 540 - 45 = 495.
     */
    public int itemWidth;
    public int largeSpacing;
    public ImageView noImagesView;
    public int position;
    public int smallSpacing;
    /**
     * Set to null by onDestroyView; onCreateView makes a new one when the view is rebuilt.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Raw list that openSavedFrames casts to FrameItem; any other element throws
     * ClassCastException there, which is caught, so no activity starts.
     */
    public final ArrayList items = new ArrayList<>();

    /**
     * Any exception, such as a null framesView before onCreateView runs, is caught and printed,
     * and the grid stays unconfigured.
     */
    public static void setupRecyclerView(PreviousSeasonalFragment fragment) {
        try {
            FramesAdapter framesAdapter = new FramesAdapter(fragment, 1);
            fragment.framesView.setHasFixedSize(true);
            // Change animations are turned off, when an animator exists, so item updates redraw in
            // place without a crossfade; the cast expects a SimpleItemAnimator.
            if (fragment.framesView.getItemAnimator() != null) {
                ((SimpleItemAnimator) fragment.framesView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            // Two vertical columns, matching the half-screen itemWidth.
            fragment.framesView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            fragment.framesView.setAdapter(framesAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first digit run found anywhere in str, so "frame12_3" gives 12. Input with no
     * digits, or a run too large for an int, throws NumberFormatException.
     */
    public static int parseFirstNumber(String str) {
        Matcher matcher = Pattern.compile("\\d+").matcher(str);
        if (!matcher.find()) {
            throw new NumberFormatException("For input string [" + str + "]");
        }
        return Integer.parseInt(matcher.group());
    }

    /**
     * str is passed on as img_uri, together with this fragment's position and a from_saved flag of
     * true.
     */
    public final void openSavedFrames(String str) {
        try {
            SeasonalData seasonalData = new SeasonalData();
            int i = 0;
            // The three lists are filled in the same order, so index i in each one describes the
            // same item; the size and folder are those of the season, the same for every item. With no items, the activity still starts with empty lists.
            while (true) {
                ArrayList arrayList = items;
                if (i < arrayList.size()) {
                    FrameItem frameItem = (FrameItem) arrayList.get(i);
                    seasonalData.addForegroundToList(frameItem.foreground);
                    seasonalData.addBackgroundToList(frameItem.background);
                    seasonalData.addIconToList((String) frameItem.icon);
                    // These setters overwrite on each pass, so if items differed, the last item's
                    // width, height and folder would be kept.
                    seasonalData.setWidth(frameItem.width);
                    seasonalData.setHeight(frameItem.height);
                    seasonalData.setFolderName(frameItem.folderName);
                    i++;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("seasonalData", seasonalData);
                    Intent intent = new Intent(requireContext(), FramesActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    intent.putExtra("img_uri", str);
                    intent.putExtra("from_saved", true);
                    // Starts the activity with request code 143.
                    startActivityForResult(intent, 143);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Acts only on request 115 with RESULT_OK (-1). A null intent in that case throws
        // NullPointerException, which is caught.
        if (i == 115 && i2 == -1) {
            try {
                String path = intent.getStringExtra("path");
                // Handles the returned path after the interstitial step
                BackgroundChangerApplication.instance.adsManager.showAd(new ActionRunnable(20, this, path), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.seasonal, viewGroup, false);
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // With no arguments, folderName keeps its previous value, null on a fresh
                // instance.
                folderName = arguments.getString("folder_name");
            }
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            largeSpacing = ScreenUtils.dpToPx(15.0F, requireContext());
            smallSpacing = ScreenUtils.dpToPx(8.0F, requireContext());
            itemWidth = (displayMetrics.widthPixels / 2) - largeSpacing;
            framesLoader = new LoadingDialog(requireActivity());
            framesView = inflate.findViewById(R.id.framesView);
            noImagesView = inflate.findViewById(R.id.no_images);
            StringBuilder sb = new StringBuilder();
            sb.append(MediaUtils.getStoragePath(requireContext()));
            sb.append("/Background Changer of Photos/.Seasonal Frames");
            framesFolderPath = sb.toString();
            // After onDestroyView has disposed the old container and set it to null, a rebuilt
            // view needs a new one.
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            CompositeDisposable compositeDisposable = disposables;
            // Emits one item, so the map step runs LoadFunction once for each view creation.
            Observable<String> loadTask = Observable.just("LoadTask");
            // Loads the frames on the io scheduler and delivers them on the main thread
            Observable<Object> observable = loadTask.map(new LoadFunction(this, 12)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            StickerClickListener listener = new StickerClickListener(this, 6);
            observable.subscribe(listener);
            // CompositeDisposable.add takes a Disposable, so the listener is itself the
            // subscription. Clearing the container stops results reaching a destroyed view.
            compositeDisposable.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout is returned even if setup threw, so the screen may show with parts left
        // unwired.
        return inflate;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        try {
            CompositeDisposable compositeDisposable = disposables;
            if (compositeDisposable != null) {
                // The container is cleared and then disposed, which makes it unusable. Setting it
                // to null then lets onCreateView replace it.
                compositeDisposable.clear();
                disposables.dispose();
                disposables = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
