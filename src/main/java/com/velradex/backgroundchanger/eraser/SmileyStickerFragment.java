/*
 * Shows the smiley sticker images found in a folder under the app's storage path in a grid, and
 * passes taps on them to the hosting activity. onCreateView builds the folder path, creates the
 * folder if it is missing, collects the png and jpg files and binds them through StickerAdapter.
 * loadStickers scans the folder again in name order and rebinds the grid, so it depends on
 * onCreateView having set stickerDir and stickerGrid first. The adapter stores the host context as
 * the fragment's StickerListener and loads each image with Glide.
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.background.MediaUtils;
import app.background.StickerClickListener2;
import app.files.FileNameComparator;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import callbacks.StickerListener;

public class SmileyStickerFragment extends Fragment {
    public Context context;
    public GridView stickerGrid;
    public String stickerDir;
    public ArrayList<String> stickerPaths;
    public StickerListener listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.stickers_fragemnt, container, false);
        stickerDir = MediaUtils.getStoragePath(this.context) + "/Background Changer of Photos/.SmileyStickers/";
        try {
            File file = new File(stickerDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // An empty or unlistable folder leaves stickerPaths null, so no adapter is set below.
            if (listFiles != null && listFiles.length > 0) {
                stickerPaths = new ArrayList<>();
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    // Only the end of the name is checked, and the check is case-sensitive, so
                    // "a.png" is kept but "a.PNG" is skipped.
                    if (name.endsWith("png")||name.endsWith("jpg")) {
                        stickerPaths.add(file2.getAbsolutePath());
                    }
                }
            }
            context = getContext();
            stickerGrid = (GridView) inflate.findViewById(R.id.sticker_grid);
            if (stickerPaths != null) {
                stickerGrid.setAdapter(new StickerAdapter(getContext(), stickerPaths));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }

    public final void loadStickers() {
        try {
            File file = new File(stickerDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // If the folder is empty, the grid keeps its current adapter and stickerPaths keeps
            // its previous list.
            if (listFiles != null && listFiles.length > 0) {
                stickerPaths = new ArrayList<>();
                // Unlike onCreateView, files are ordered by FileNameComparator before they are
                // filtered.
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        stickerPaths.add(file2.getAbsolutePath());
                    }
                }
                StickerAdapter stickerAdapter = new StickerAdapter(context, stickerPaths);
                stickerGrid.setAdapter(stickerAdapter);
                stickerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter that binds one tapable card per sticker path, with the position in the list as the
     * sticker's identity.
     */
    public final class StickerAdapter extends BaseAdapter {
        public static final int DEFAULT_VALUE = 0;
        public final SmileyStickerFragment fragment = SmileyStickerFragment.this;
        public final Context context;
        public final ArrayList<String> stickerPaths;

        /**
         * The cast throws ClassCastException if the context does not implement StickerListener,
         * and both callers catch that.
         */
        public StickerAdapter(Context context2, ArrayList<String> arrayList) {
            context = context2;
            stickerPaths = arrayList;
            // the hosting activity receives the sticker selections
            listener = (StickerListener) context2;
        }

        @Override
        public final int getCount() {
            return stickerPaths.size();
        }

        @Override
        public final Object getItem(int i) {
            // Items are addressed only by their position; getItem and getItemId carry no data.
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return 0;
        }

        @Override
        public final View getView(int i, View convertView, ViewGroup parent) {
            Context context2 = context;
            SmileyStickerFragment fragment = SmileyStickerFragment.this;
            View view = null;
            try {
                // A new row is inflated on every call, and convertView is not reused.
                view = ((LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sticker, parent, false);
                ImageView imageView = view.findViewById(R.id.newtag);
                CardView card = (CardView) view.findViewById(R.id.main);
                // Cutting the last 4 characters drops ".png" or ".jpg", so "/d/cat.png" becomes
                // "smiley/d/cat sticker".
                imageView.setContentDescription("smiley" + fragment.stickerPaths.get(i).substring(DEFAULT_VALUE, fragment.stickerPaths.get(i).length() - 4) + " sticker");
                DrawableTypeRequest<String> load = Glide.with(context2).load(fragment.stickerPaths.get(i));
                load.placeholder(R.drawable.loading);
                load.error(R.drawable.loading);
                load.into(imageView);
                // The listener receives this adapter, the row position and the constant 1.
                card.setOnClickListener(new StickerClickListener2(this, i, 1));
            } catch (Exception e) {
                // If a step fails, the row that is returned may be null or only partly filled.
                e.printStackTrace();
            }
            return view;
        }
    }
}
