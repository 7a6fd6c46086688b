/*
 * Adapts a list of image paths to a grid. getView inflates a sticker cell, loads the path with
 * Glide without animation, and wires the card so that a tap casts the context to StickerListener
 * and passes it the position, a fixed tab name and the path.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.ThanksGivingStickerFragment;

import java.util.ArrayList;

import callbacks.StickerListener;

/**
 * The grid of ThanksGivingStickerFragment: one cell per file path. A tap reports the file to the
 * host, which must implement StickerListener, under the tab name "ThanksGivingStickers".
 */
public final class StickerAdapter extends BaseAdapter {

    public final ThanksGivingStickerFragment fragment;
    public final Context context;
    /**
     * Raw list whose elements must be Strings; getView casts each one.
     */
    public final ArrayList paths;

    public StickerAdapter(ThanksGivingStickerFragment fragment, Context context, ArrayList paths) {
        this.fragment = fragment;
        this.context = context;
        this.paths = paths;
    }

    @Override
    public final int getCount() {
        return paths.size();
    }

    @Override
    public final Object getItem(int i) {
        return paths.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are just positions, so they are not stable across list changes.
        return i;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // Inflates a new cell on every call and ignores convertView, so no view is reused.
            view = LayoutInflater.from(context).inflate(R.layout.sticker, parent, false);
            ImageView image = view.findViewById(R.id.newtag);
            CardView main = view.findViewById(R.id.main);
            final String path = (String) paths.get(position);
            Glide.with(context).load(path).dontAnimate().into(image);
            // If the context does not implement StickerListener, the cast throws and the tap is
            // only logged.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((StickerListener) context).onStickerSelected(position, "ThanksGivingStickers", path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
