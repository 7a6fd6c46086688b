/*
 * Lists png and jpg images from a hidden ExpressionStickers folder under the app's storage path
 * and shows them in a GridView, creating the folder when missing. onCreateView sets folderPath and
 * gridView and binds a first, unsorted listing. loadStickers rescans the same folder, sorts it
 * with FileNameComparator and installs a new adapter, so it relies on onCreateView having run.
 * Building the adapter casts the host context to StickerListener and stores it in the fragment's
 * listener field. Each cell's click goes to DelayedClickListener with its position.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.background.DelayedClickListener;
import app.background.MediaUtils;

import callbacks.StickerListener;
import app.files.FileNameComparator;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ExpressionStickerFragment extends Fragment {

    public GridView gridView;
    public Context context;
    public StickerListener listener;
    public ArrayList<String> stickerPaths;
    public String folderPath;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stickers_fragemnt, container, false);
        try {
            folderPath = MediaUtils.getStoragePath(context) + "/Background Changer of Photos/.ExpressionStickers/";
            File directory = new File(folderPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // listFiles returns null when the path is not a readable directory; then, or when the
            // folder is empty, stickerPaths stays null and no adapter is set.
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                stickerPaths = new ArrayList<>();
                for (File file : files) {
                    String name = file.getName();
                    // The suffix test has no dot and is case-sensitive: "smile.png" passes,
                    // "smile.PNG" does not.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        stickerPaths.add(file.getAbsolutePath());
                    }
                }
            }
            gridView = rootView.findViewById(R.id.sticker_grid);

            if (stickerPaths != null) {
                ExpressionAdapter adapter = new ExpressionAdapter(requireContext(), stickerPaths);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public final void loadStickers() {
        try {
            // folderPath is null until onCreateView runs; in that case this line throws and the
            // outer catch logs it.
            File directory = new File(folderPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                try {
                    stickerPaths = new ArrayList<>();
                    // Only this rescan sorts; the first listing in onCreateView keeps whatever
                    // order listFiles returns.
                    Arrays.sort(files, FileNameComparator.INSTANCE);
                    for (File file : files) {
                        String name = file.getName();
                        if (name.endsWith("png") || name.endsWith("jpg")) {
                            stickerPaths.add(file.getAbsolutePath());
                        }
                    }
                    // Replaces the grid's adapter with one over the new list instead of updating
                    // the old one.
                    ExpressionAdapter adapter = new ExpressionAdapter(context, stickerPaths);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class ExpressionAdapter extends BaseAdapter {
        public final ExpressionStickerFragment fragment = ExpressionStickerFragment.this;
        public final Context context;
        public final ArrayList<String> paths;

        public ExpressionAdapter(Context context, ArrayList<String> paths) {
            this.paths = paths;
            this.context = context;
            // Each construction casts the context again and overwrites the fragment's listener.
            listener = (StickerListener) context;

        }

        @Override
        public final int getCount() {
            return paths.size();
        }

        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new cell.
            View viewgrid = null;
            try {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewgrid = inflater.inflate(R.layout.sticker, parent, false);

                ImageView imageBtn = viewgrid.findViewById(R.id.newtag);
                CardView main = viewgrid.findViewById(R.id.main);
                // Reads the fragment's stickerPaths, the same list given as paths, and drops its
                // last four characters: "/s/smile.png" gives "expression/s/smile sticker".
                imageBtn.setContentDescription("expression"
                        + stickerPaths.get(position).substring(0, stickerPaths.get(position).length() - 4) + " sticker");
                // Glide loads straight from the file path, with animation disabled.
                DrawableTypeRequest<String> imageRequest = Glide.with(context).load(stickerPaths.get(position));
                imageRequest.dontAnimate();
                imageRequest.into(imageBtn);
                // The click handler receives the position and this adapter.
                main.setOnClickListener(new DelayedClickListener(position, 0, this));
            } catch (Exception e) {
                e.printStackTrace();
            }


            return viewgrid;
        }
    }

}
