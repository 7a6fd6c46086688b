/*
 * Shows a five-column grid of frame items, each sized to a fifth of the screen width, and loads
 * its data off the main thread once per fragment instance. onCreateView builds the views and the
 * item layout parameters. onResume creates the adapter and starts an Rx chain that runs
 * LoadFunction on the io scheduler and hands its result to StickerClickListener on the main
 * thread. The subscription is kept in a CompositeDisposable that onDestroy clears, and
 * notifySelectedItems redraws the premium rows.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FramesAdapter;
import adapters.FramesCallback;
import callbacks.LoadFunction;
import callbacks.StickerClickListener;

import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.models.FrameItem;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AllFramesFragment1 extends Fragment {
    public String title;
    public RecyclerView recyclerView;
    public FramesAdapter adapter;
    /**
     * Holds FrameItem objects in adapter order; notifySelectedItems casts every element to
     * FrameItem, so an element of another type would throw ClassCastException.
     */
    public final ArrayList items = new ArrayList();
    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList positions = new ArrayList();
    public android.widget.LinearLayout.LayoutParams itemLayoutParams;
    public File folder;
    public FramesCallback listener;
    public String[] frameNames;
    public Integer[] frameIds;
    public Integer[] itemIds;
    public String folderPath;
    public ProgressBar progressBar;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Rebinds only the rows whose FrameItem is marked premium, and only when the ads manager
     * reports premium status 1; with no adapter yet or an empty list it does nothing.
     */
    public final void notifySelectedItems() {
        if (BackgroundChangerApplication.instance.adsManager.getPremiumStatus() == 1 && adapter != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); ++i) {
                if (((FrameItem) items.get(i)).premium) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.all_frames1, container, false);

        try {
            if (getArguments() != null) {
                title = getArguments().getString("title");
            }

            recyclerView = rootView.findViewById(R.id.bg_recycler);
            progressBar = rootView.findViewById(R.id.progressBar);

            // Each item's side is a fifth of the screen width less the spacing, matching the
            // five-column grid set below: a 1080 px wide screen gives 216 - 20 = 196 px squares.
            int itemSize = getResources().getDisplayMetrics().widthPixels / 5;
            int spacing = 20;

            if (BackgroundChangerApplication.instance.adsManager.getPremiumStatus() == 1) {
                spacing = 20;
            }

            int finalItemSize = itemSize - spacing;

            itemLayoutParams = new LinearLayout.LayoutParams(finalItemSize, finalItemSize);

            requireContext();
            recyclerView.setLayoutManager(new GridLayoutManagerWrapper(5));

        } catch (Exception e) {
            // Any failure is only logged and the inflated view is still returned, possibly without
            // a layout manager.
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The adapter doubles as a loaded flag: it is created once, so later resumes do not start
        // the load again.
        if (adapter == null) {
            adapter = new FramesAdapter(this, 0);

            Observable<String> source = Observable.just("");
            LoadFunction mapper = new LoadFunction(this, 28);
            Observable<Object> observable = source.map(mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            StickerClickListener observer = new StickerClickListener(this, 1);
            observable.subscribe(observer);
            // Tracking the observer lets onDestroy dispose it, so a load still running is not
            // delivered to a destroyed fragment.
            disposables.add(observer);
        }
    }

    @Override
    public final void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // listener stays null when the host does not implement FramesCallback.
        if (context instanceof FramesCallback) {
            listener = (FramesCallback) context;
        }
    }
}
