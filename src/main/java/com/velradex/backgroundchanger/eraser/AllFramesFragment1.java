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
import adapters.StickerClickListener;

import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import ec.e_2;

import functions.ListenerFactory;

import app.models.FrameItem;

import java.io.File;
import java.util.ArrayList;

import zb.h_2;

public class AllFramesFragment1 extends Fragment {
    public String title;
    public RecyclerView recyclerView;
    public FramesAdapter adapter;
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
    public final sb.a_2 disposables = new sb.a_2(0);

    /**
     * Only runs when purchase status is 1, the adapter exists and items is not empty. Each premium
     * item's row is refreshed so it rebinds; index i must equal the adapter position.
     */
    public final void notifySelectedItems() {
        if (BackgroundChangerApplication.instance.appManager.preferences.getPurchaseStatus() == 1 && adapter != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); ++i) {
                if (((FrameItem) items.get(i)).premium) {
                    adapter.refreshItem(i);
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

            // Sized for the 5-column grid: a 1080 px wide screen gives 216, minus 20 spacing, so
            // each item is 196 px square.
            int itemSize = getResources().getDisplayMetrics().widthPixels / 5;
            int spacing = 20;

            if (BackgroundChangerApplication.instance.appManager.preferences.getPurchaseStatus() == 1) {
                spacing = 20;
            }

            int finalItemSize = itemSize - spacing;

            itemLayoutParams = new LinearLayout.LayoutParams(finalItemSize, finalItemSize);

            requireContext();
            recyclerView.setLayoutManager(new GridLayoutManagerWrapper(5));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The adapter null check makes the load pipeline start once per fragment instance rather
        // than on every resume.
        if (adapter == null) {
            adapter = new FramesAdapter(this, 0);

            h_2 source = qb.b_2.c("");
            ListenerFactory mapper = new ListenerFactory(this, 28);
            qb.b_2 observable = new zb.j_2(source, mapper, 0).g(e_2.b).d(rb.c_2.a());
            StickerClickListener observer = new StickerClickListener(this, 1);
            observable.e(observer);
            // The observer is registered in disposables.
            disposables.b(observer);
        }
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
