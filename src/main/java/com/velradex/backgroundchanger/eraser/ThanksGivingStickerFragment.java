/*
 * Lists the png and jpg images in a ThanksGiving stickers folder under the app's storage path and
 * shows them in a GridView through StickerAdapter. onAttach saves the Context that onCreateView
 * needs to resolve the folder path, so the path and the grid exist only after the view has been
 * created. loadStickers rescans the same folder later and replaces the grid's adapter.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import adapters.StickerAdapter;

import app.background.MediaUtils;
import app.files.FileNameComparator;

import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ThanksGivingStickerFragment extends Fragment {

    public GridView stickerGrid;
    public String stickersDir;
    public Context context;
    public ArrayList stickerPaths;
    public RequestManager loader;

    /**
     * Must run after onCreateView, which sets stickersDir and stickerGrid; while stickersDir is
     * null, new File throws a NullPointerException that the outer catch only logs. Unlike
     * onCreateView it does not sort, so the paths follow listFiles order.
     */
    public final void loadStickers() {
        try {
            File dir = new File(stickersDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            // An empty or unreadable folder leaves the current adapter and list untouched.
            if (files != null && files.length > 0) {
                try {
                    stickerPaths = new ArrayList();
                    File[] files2 = files;
                    int length = files2.length;
                    for (int i = 0; i < length; i++) {
                        File file = files2[i];
                        String name = file.getName();
                        // The suffix test is case-sensitive and has no dot: "a.png" matches and
                        // "a.PNG" does not.
                        if (name.endsWith("png") || name.endsWith("jpg")) {
                            stickerPaths.add(file.getAbsolutePath());
                        }
                    }
                    StickerAdapter stickerAdapter = new StickerAdapter(this, context, stickerPaths);
                    stickerGrid.setAdapter(stickerAdapter);
                    stickerAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stickers_fragemnt, container, false);

        try {
            stickersDir = MediaUtils.getStoragePath(context) + "/Background Changer of Photos/.ThanksGivingStickers/";
            File dir = new File(stickersDir);
            // A folder created here is empty, and a failed mkdirs makes listFiles return null;
            // either way stickerPaths stays null.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                stickerPaths = new ArrayList();
                // FileNameComparator fixes the grid order for this first load.
                Arrays.sort(files, FileNameComparator.INSTANCE);
                File[] files2 = files;
                int length = files2.length;
                for (int i = 0; i < length; i++) {
                    File file = files2[i];
                    String name = file.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        stickerPaths.add(file.getAbsolutePath());
                    }
                }
            }

            stickerGrid = rootView.findViewById(R.id.sticker_grid);

            // With no matching files no adapter is attached, so the grid stays empty.
            if (stickerPaths != null) {
                StickerAdapter stickerAdapter = new StickerAdapter(this, context, stickerPaths);
                stickerGrid.setAdapter(stickerAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
}
