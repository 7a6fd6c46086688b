/*
 * Shows mirror effect drawables in a RecyclerView, one ImageView per resource ID in images. The
 * item whose position equals selectedPosition is tinted with the primary colour and every other
 * item gets the background colour. Each bound image gets a SelectionClickListener that holds this
 * adapter and that item's position. selectedPosition starts at 0, so the first effect is
 * highlighted until the field changes.
 */
package com.velradex.backgroundchanger.eraser.echo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;

import app.echo.listeners.SelectionClickListener;

public final class MirrorEffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final Integer[] images;
    /**
     * Compared against each bound position, so a value outside 0 to images.length - 1 leaves every
     * item tinted with the background colour.
     */
    public int selectedPosition = 0;

    public interface OnMirrorSelectedListener {
        void onMirrorSelected(int position);
    }

    public MirrorEffectsAdapter(Context context, Integer[] drawables) {
        this.context = context;
        this.images = drawables;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mirror_item, parent, false);
        return new MirrorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MirrorViewHolder viewHolder = (MirrorViewHolder) holder;
        // Any exception while binding is printed, and the rest of that bind is skipped.
        try {
            viewHolder.imageView.setImageResource(images[position]);

            viewHolder.imageView.setOnClickListener(new SelectionClickListener(this, position));

            if (selectedPosition == position) {
                viewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                // Only unselected items have their background cleared. The selected item keeps
                // whatever background it already had.
                viewHolder.imageView.setBackgroundResource(0);
                viewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.bg_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public static final class MirrorViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public MirrorViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mirroreffects_rv_item_imageview);
        }
    }
}
