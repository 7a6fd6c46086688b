/*
 * Shows image files from a fixed subfolder of MediaUtils.getStoragePath as a grid. onCreateView
 * creates the folder when absent, collects the absolute paths of names ending in png or jpg sorted
 * with FileNameComparator, and attaches a StickerAdapter. loadStickers rescans the folder and
 * installs a new adapter. Each cell loads its image with Glide and reports taps through a
 * ListItemClickListener.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.background.ListItemClickListener;
import app.background.MediaUtils;
import callbacks.StickerListener;
import app.files.FileNameComparator;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class BirthdayStickerFragment extends Fragment {

    public GridView gridView;
    public ArrayList<String> stickerPaths;
    public String stickerDirectory;
    public StickerListener mListener;
    public Context context;


    /**
     * Keeps the context for the folder lookup, inflation and the adapter; onCreateView depends on
     * this having run first.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View stickerView = inflater.inflate(R.layout.stickers_fragemnt, container, false);

        try {
            stickerDirectory = MediaUtils.getStoragePath(context) + "/Background Changer of Photos/.BirthdayStickers/";
            File folder = new File(stickerDirectory);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            File files[] = folder.listFiles();

            // stickerPaths stays null when the folder is empty or cannot be listed, and then no
            // adapter is set.
            if (files != null && files.length > 0) {
                stickerPaths = new ArrayList<>();
                Arrays.sort(files, FileNameComparator.INSTANCE);

                for (File f : files) {
                    String fileName = f.getName();

                    if (fileName.endsWith("png") || fileName.endsWith("jpg")) {
                        stickerPaths.add(f.getAbsolutePath());
                    }
                }
            }
            gridView = stickerView.findViewById(R.id.sticker_grid);
            if (stickerPaths != null) {
                StickerAdapter adapter = new StickerAdapter(context, stickerPaths);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stickerView;
    }

    /**
     * Building the adapter casts its context to StickerListener into the fragment's mListener, so
     * a context that does not implement it throws ClassCastException.
     */
    public final class StickerAdapter extends BaseAdapter {
        public final BirthdayStickerFragment fragment = BirthdayStickerFragment.this;

        public final Context context;
        public final ArrayList<String> paths;

        public StickerAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
            mListener = (StickerListener) context;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated on every call; if any step throws, the exception is printed
            // and null is returned.
            View view = null;

            try {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.sticker, parent, false);
                ImageView img = view.findViewById(R.id.newtag);
                CardView newbadge = view.findViewById(R.id.main);
                // Drops the last four characters of the full path, which for png or jpg is the
                // extension and its dot: /x/cake.png gives /x/cake.
                String imageName = stickerPaths.get(position).substring(0, stickerPaths.get(position).length() - 4);
                img.setContentDescription("birthday" + imageName + " sticker");

                DrawableTypeRequest<String> request = Glide.with(context).load(stickerPaths.get(position));

                request.dontAnimate();
                request.fitCenter();
                request.into(img);

                // The listener receives the position, 0, and this adapter.
                newbadge.setOnClickListener(new ListItemClickListener(position, 0, this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Rescans stickerDirectory, which onCreateView sets, without sorting; gridView must already
     * exist, and the new adapter replaces the old one.
     */
    public final void loadStickers() {

        try {
            File folder = new File(stickerDirectory);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            File files[] = folder.listFiles();

            if (files != null && files.length > 0) {

                try {
                    stickerPaths = new ArrayList<>();

                    for (File f : files) {
                        String fileName = f.getName();

                        if (fileName.endsWith("png") || fileName.endsWith("jpg")) {
                            stickerPaths.add(f.getAbsolutePath());
                        }
                    }

                    StickerAdapter adapter = new StickerAdapter(context, stickerPaths);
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
}
