/*
 * Shows the png and jpg files of one sticker folder under the device storage path in a grid.
 * onCreateView builds the folder path, creates the folder when missing, collects matching paths in
 * listing order and installs a StickerAdapter only if the folder listed any files. reloadStickers
 * repeats the scan sorted by name and, when files exist, replaces the adapter; it uses the path,
 * context and grid set by onCreateView, so it must run after it. Each grid cell loads its image
 * with Glide and passes clicks, with the cell position, to StickerClickListener2.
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
import callbacks.StickerListener;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class CharacterStickerFragment extends Fragment {
    public StickerListener listener;
    public String stickerDir;
    public ArrayList<String> stickerPaths;

    public Context context;
    public GridView stickerGrid;
    public Context attachedContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stickers_fragemnt, container, false);

        try {

            // The path is fixed below the storage root; a missing folder is created so listFiles
            // has a directory to read.
            stickerDir = MediaUtils.getStoragePath(attachedContext)+ "/Background Changer of Photos/.CharacterStickers/";

            File folder = new File(stickerDir);

            if (!folder.exists()) {
                folder.mkdirs();

            }

            File[] files = folder.listFiles();

            // When the folder is empty or unreadable, stickerPaths stays null and no adapter is
            // set, so the grid shows nothing.
            if (files != null && files.length > 0) {
                stickerPaths = new ArrayList<>();

                for (File file : files) {
                    String name = file.getName();

                    // The suffix test is case-sensitive and needs no dot: cat.png and cat.jpg
                    // pass, cat.PNG does not.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        stickerPaths.add(file.getAbsolutePath());
                    }
                }

            }

            context = requireContext();
            stickerGrid = view.findViewById(R.id.sticker_grid);

            if (stickerPaths != null){
                stickerGrid.setAdapter(new StickerAdapter(requireContext(), stickerPaths));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Needs stickerDir, context and stickerGrid from onCreateView; called before that, new File
     * with a null path throws inside the try and is only printed.
     */
    public void reloadStickers(){

        try {
            File folder = new File(stickerDir);


            if (!folder.exists()) {
                folder.mkdirs();

            }

            File[] files = folder.listFiles();

            // If the folder lists no files, the old list and adapter are left in place.
            if (files != null && files.length > 0) {
                try {
                    stickerPaths = new ArrayList<>();

                    // Unlike onCreateView, this listing is sorted by FileNameComparator before
                    // filtering.
                    Arrays.sort(files, FileNameComparator.INSTANCE);

                    for (File file : files) {

                        String name = file.getName();

                        if (name.endsWith("png") || name.endsWith("jpg")) {
                            stickerPaths.add(file.getAbsolutePath());
                        }
                    }

                    StickerAdapter adapter = new StickerAdapter(context, stickerPaths);

                    stickerGrid.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public final class StickerAdapter extends BaseAdapter {
        public final CharacterStickerFragment fragment = CharacterStickerFragment.this;
        public final Context context;
        public final ArrayList<String> stickerPaths;

        public StickerAdapter(Context context, ArrayList<String> stickerPaths) {
            this.context = context;
            this.stickerPaths = stickerPaths;
            // The adapter's context must implement StickerListener; the cast result goes into the
            // fragment's listener field, and a failing cast throws from this constructor.
            listener = (StickerListener) context;

        }

        public int getCount() {
            return stickerPaths.size();
        }

        /**
         * Cells are reached by position only; no item object or stable id is offered.
         */
        public Object getItem(final int i) {
            return null;
        }

        public long getItemId(final int i) {
            return 0;
        }

        public View getView(final int position, final View view, final ViewGroup parent) {
            View v = null;

            try {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.sticker, parent, false);
                ImageView stickerImageView = v.findViewById(R.id.newtag);
                CardView main = v.findViewById(R.id.main);

                String stickerName = CharacterStickerFragment.this.stickerPaths.get(position);



                // The description keeps the full path minus its last four characters: /s/cat.png
                // becomes character/s/cat sticker.
                stickerImageView.setContentDescription("character"+stickerName.substring(0, stickerName.length() - 4) + " sticker");

                DrawableTypeRequest<String> request = Glide.with(context).load(CharacterStickerFragment.this.stickerPaths.get(position));

                request.dontAnimate();
                request.fitCenter();
                request.into(stickerImageView);

                main.setOnClickListener(new StickerClickListener2(this, position, 0));
                }

            catch (Exception e){
                e.printStackTrace();
            }

            return v;
        }
    }
}
