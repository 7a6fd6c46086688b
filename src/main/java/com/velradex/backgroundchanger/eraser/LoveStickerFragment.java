/*
 * onCreateView makes sure the sticker folder exists, lists it, sorts the files by name and keeps
 * the png and jpg paths in stickerPaths. LoveAdapter then builds one Glide-loaded tile per path.
 * When the adapter is built, it casts its context to StickerListener and stores it in the
 * fragment's listener field, so the host is checked only if at least one file was found.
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

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.background.DelayedClickListener;
import app.background.MediaUtils;
import app.files.FileNameComparator;
import callbacks.StickerListener;

/**
 * The love stickers tab: the png and jpg files of the .LoveStickers folder under the storage
 * path, in name order. A tap reports "LoveStickers" with the file's path 300 ms later
 * (DelayedClickListener kind 1). The host context must implement StickerListener.
 */
public class LoveStickerFragment extends Fragment {

    public GridView gridView;
    public Context context;
    public StickerListener listener;
    public ArrayList<String> stickerPaths;
    public String folderPath;

    /**
     * The context is kept because onCreateView needs it to build the storage path.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stickers_fragemnt, container, false);
        try {
            folderPath = MediaUtils.getStoragePath(context) + "/Background Changer of Photos/.LoveStickers/";
            File directory = new File(folderPath);
            // On a first run the folder is created empty, and listFiles then returns an empty
            // array.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            File[] files = directory.listFiles();
            // If the folder is empty, stickerPaths stays null and no adapter is set, so the grid
            // shows nothing. If files exist but none match, the list is empty and the adapter has
            // zero tiles.
            if (files != null && files.length > 0) {
                stickerPaths = new ArrayList<>();
                Arrays.sort(files, FileNameComparator.INSTANCE);
                for (File file : files) {
                    String name = file.getName();
                    // The suffix test is case-sensitive and has no dot, so "photo.PNG" is skipped,
                    // while any name ending in "png" is kept.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        stickerPaths.add(file.getAbsolutePath());
                    }
                }
            }
            gridView = rootView.findViewById(R.id.sticker_grid);
            if (stickerPaths != null) {
                // If the host does not implement StickerListener, the adapter's cast throws before
                // setAdapter runs. The catch below then leaves the grid with no adapter.
                gridView.setAdapter(new LoveAdapter(requireContext(), stickerPaths));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public final class LoveAdapter extends BaseAdapter {
        /**
         * Lets code that holds only the adapter reach the outer fragment.
         */
        public final LoveStickerFragment fragment = LoveStickerFragment.this;
        public final Context context;
        public final ArrayList<String> paths;

        public LoveAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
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
            // convertView is never reused, so every call inflates a new tile.
            View view = null;
            try {
                view = LayoutInflater.from(context).inflate(R.layout.sticker, parent, false);
                ImageView image = view.findViewById(R.id.newtag);
                CardView main = view.findViewById(R.id.main);
                // The path minus its last four characters is used, for example "/s/heart.png"
                // becomes the description "love/s/heart sticker".
                image.setContentDescription("love" + paths.get(position).substring(0, paths.get(position).length() - 4) + " sticker");
                DrawableTypeRequest<String> request = Glide.with(context).load(paths.get(position));
                request.dontAnimate();
                request.into(image);
                // The click listener receives the position, kind 1 and this adapter.
                main.setOnClickListener(new DelayedClickListener(position, 1, this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If inflating or loading threw, the returned view is null, or it is the partly set-up
            // tile when the error came later.
            return view;
        }
    }
}
