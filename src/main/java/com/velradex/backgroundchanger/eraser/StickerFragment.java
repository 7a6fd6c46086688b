/*
 * Shows the bundled sticker images in a grid, one cell per entry of BackgroundAssets.stickerIds.
 * Each cell gets a StickerClickListener that holds the adapter and the cell's position. The host's
 * StickerListener and Context are captured in onAttach, before onCreateView builds the grid.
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

import app.background.BackgroundAssets;
import app.background.StickerClickListener;
import callbacks.StickerListener;

/**
 * The GENERAL tab: the 60 bundled stickers (BackgroundAssets.stickerIds). A tap reports
 * "stickerTab" with the position 300 ms later (StickerClickListener). The host context must
 * implement StickerListener.
 */
public class StickerFragment extends Fragment {

    public GridView gridView;
    public Context context;
    public StickerListener mListener;

    public StickerFragment() {
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException when the host context does not implement
        // StickerListener, so attaching fails at once.
        mListener = (StickerListener) context;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stickers_fragemnt, container, false);
        try {
            gridView = rootView.findViewById(R.id.sticker_grid);
            // If finding the grid or setting the adapter throws, the error is printed and the
            // layout is returned without stickers.
            gridView.setAdapter(new StickerHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public final class StickerHolder extends BaseAdapter {
        /**
         * Gives code holding the adapter, such as the click listener built in getView, a reference
         * to the owning fragment.
         */
        public final StickerFragment fragment = StickerFragment.this;

        @Override
        public final int getCount() {
            // One cell per bundled sticker id; the position indexes that array in getView.
            return BackgroundAssets.stickerIds.length;
        }

        @Override
        public final Object getItem(int i) {
            // Items carry no data or ids; a cell is known only by its position, which is what the
            // click listener receives.
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            try {
                // Inflates each cell with the Context stored in onAttach, so getView relies on
                // onAttach having run first.
                view = LayoutInflater.from(context).inflate(R.layout.sticker, parent, false);
                ImageView image = view.findViewById(R.id.newtag);
                CardView main = view.findViewById(R.id.main);
                image.setImageResource(BackgroundAssets.stickerIds[position]);
                main.setOnClickListener(new StickerClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
