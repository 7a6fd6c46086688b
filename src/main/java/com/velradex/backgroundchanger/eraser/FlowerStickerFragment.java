/*
 * Lists png and jpg images from a hidden FlowerStickers folder under the app's storage path and
 * shows them in a GridView, creating the folder first if needed. onCreateView fixes folderPath and
 * gridView and binds an unsorted first listing. loadStickers later rescans that folder in
 * FileNameComparator order and swaps in a fresh adapter, which only works after onCreateView.
 * Creating an adapter casts the host to StickerListener into the fragment's listener field, and
 * each cell's click is handed to FontClickListener with its position.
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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.background.FontClickListener;
import app.background.MediaUtils;

import callbacks.StickerListener;
import app.files.FileNameComparator;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class FlowerStickerFragment extends Fragment {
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

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stickers_fragemnt, container, false);
        try {
            folderPath = MediaUtils.getStoragePath(context) + "/Background Changer of Photos/.FlowerStickers/";
            File directory = new File(folderPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // A null result (path not a readable directory) or an empty folder leaves stickerPaths
            // null, so the grid gets no adapter.
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                stickerPaths = new ArrayList<>();
                for (File file : files) {
                    String name = file.getName();
                    // Case-sensitive suffix check without the dot, so "rose.jpg" is kept and
                    // "rose.JPG" skipped.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        stickerPaths.add(file.getAbsolutePath());
                    }
                }
            }
            gridView = rootView.findViewById(R.id.sticker_grid);

            if (stickerPaths != null) {
                FlowerAdapter adapter = new FlowerAdapter(requireContext(), stickerPaths);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Also catches a ClassCastException from the adapter when the host does not implement
            // StickerListener.
            e.printStackTrace();
        }
        return rootView;
    }


    public final class FlowerAdapter extends BaseAdapter {
        public final FlowerStickerFragment fragment = FlowerStickerFragment.this;

        public final Context c;
        public final ArrayList<String> paths;

        public FlowerAdapter(Context context, ArrayList<String> paths) {
            c = context;
            this.paths = paths;
            // Overwrites the fragment's listener every time an adapter is created.
            listener = (StickerListener) c;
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
            // A new cell is inflated on each call; convertView is never reused.
            View viewGrid = null;
            try {
                LayoutInflater inflater = (LayoutInflater) c
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewGrid = inflater.inflate(R.layout.sticker, parent, false);

                ImageView imageBtn = viewGrid.findViewById(R.id.newtag);
                CardView main = viewGrid.findViewById(R.id.main);
                // Path lookups go through the fragment's stickerPaths, the list this adapter was
                // built with; cutting four characters removes the extension, so "/s/rose.png"
                // becomes "flower/s/rose sticker".
                imageBtn.setContentDescription("flower" +
                        stickerPaths.get(position).substring(0, stickerPaths.get(position).length() - 4) + " sticker");
                DrawableTypeRequest<String> imageRequest = Glide.with(c).load(stickerPaths.get(position));
                imageRequest.dontAnimate();
                imageRequest.into(imageBtn);
                // Clicks are routed with the cell position and this adapter.
                main.setOnClickListener(new FontClickListener(position, 0, this));
            } catch (Exception e) {
                e.printStackTrace();
            }


            return viewGrid;
        }
    }

    public final void loadStickers() {
        try {

            // Throws while folderPath is still null before onCreateView; the catch below logs it.
            File directory = new File(folderPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                stickerPaths = new ArrayList<>();
                // Sorting happens only in this rescan, not in the first listing.
                Arrays.sort(files, FileNameComparator.INSTANCE);
                for (File file : files) {
                    String name = file.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        stickerPaths.add(file.getAbsolutePath());
                    }
                }
                // A new adapter over the new list replaces the old one on the grid.
                FlowerAdapter adapter = new FlowerAdapter(context, stickerPaths);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
