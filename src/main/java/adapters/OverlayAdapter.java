/*
 * Shows overlay choices as one list of three back-to-back blocks of Integer ids: bundled
 * resources, then downloaded ids, then online ids. The constructor fixes type to "overlay", so
 * onBindViewHolder and getItemCount both follow the overlay branch. Binding loads the image with
 * Glide and sets the download badge and corner label for that item. A click goes to an
 * OverlayClickListener, which reads this adapter's public fields and can clear category.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayViewHolder> {

    public interface OverlayItemListener {
        void onOverlaySelected(int i, int i2);
    }

    public static final class OverlayViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final CardView cardView;
        public final CardView downloadBadge;
        public final TextView corner;

        public OverlayViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv);
            cardView = view.findViewById(R.id.card_view);
            downloadBadge = view.findViewById(R.id.downloadImage);
            corner = view.findViewById(R.id.corner);
        }
    }

    public final Context context;
    /**
     * Not final; it is only read when new holders are created.
     */
    public LayoutInflater inflater;
    public final ArrayList<Integer> downloadedIds;
    public final ArrayList<Integer> onlineIds;
    public final Integer[] resIds;
    public final String type;
    /**
     * Read on every bind and reset to an empty string by OverlayClickListener once the newest
     * download has been clicked.
     */
    public String category;
    /**
     * Read only in onCreateViewHolder, so a change affects only holders inflated afterwards.
     */
    public int layoutRes;

    public OverlayAdapter(Context context, Integer[] resIds, ArrayList<Integer> downloadedIds, ArrayList<Integer> onlineIds, String category) {
        this.context = context;
        this.downloadedIds = downloadedIds;
        this.onlineIds = onlineIds;
        this.category = category;
        this.resIds = resIds;
        this.type = "overlay";
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = R.layout.overlay_item;
    }

    @NonNull
    @Override
    public OverlayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutRes, parent, false);
        return new OverlayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayViewHolder holder, @SuppressLint("RecyclerView") int position) {
        boolean typeMatch;
        try {
            if (this.type.equals("online")) {
                Glide.with(context);
                throw null;
            }
            // Always true, because the constructor sets type to "overlay" and the field is final.
            typeMatch = this.type.equals("overlay");
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        try {
            if (typeMatch) {
                // Example with 3 resource ids, 2 downloaded ids and 4 online ids (9 items):
                // position 1 loads resIds[1]; position 4 loads downloadedIds.get(1); position 6
                // loads onlineIds.get(6 - 3 - 2), which is index 1.
                if (position < resIds.length) {
                    Glide.with(context)
                            .load(resIds[position])
                            .into(holder.imageView);
                    holder.downloadBadge.setVisibility(View.GONE);
                    holder.corner.setVisibility(View.INVISIBLE);
                } else if (position < resIds.length + downloadedIds.size()) {
                    // Downloaded block
                    Glide.with(context)
                            .load(downloadedIds.get(position - resIds.length))
                            .into(holder.imageView);

                    holder.downloadBadge.setVisibility(View.GONE);

                    // Only the last item of the downloaded block, position 4 in the 3/2/4 example,
                    // can show the corner label, and only while category is "download_latest".
                    if (category.equals("download_latest") && position == resIds.length + downloadedIds.size() - 1) {
                        holder.corner.setVisibility(View.VISIBLE);
                    } else {
                        holder.corner.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Online block
                    Glide.with(context)
                            .load(onlineIds.get(position - resIds.length - downloadedIds.size()))
                            .into(holder.imageView);
                    // The badge is shown only for online ids and is hidden in the other two
                    // blocks.
                    holder.downloadBadge.setVisibility(View.VISIBLE);
                    holder.corner.setVisibility(View.INVISIBLE);
                }
            } else {
                if (position >= resIds.length) {
                    throw null;
                }
                Glide.with(context)
                        .load(resIds[position])
                        .into(holder.imageView);
                holder.downloadBadge.setVisibility(View.GONE);
                holder.corner.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Kept in its own try so that the card gets a click listener even when image binding
            // threw; the listener stores the bind-time position.
            holder.cardView.setOnClickListener(new OverlayClickListener(this, position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Only the overlay type has a counted list
        int total = 0;
        switch (type) {
            case "online": {
                throw null;
            }
            case "overlay": 
            {
                // The same three blocks in the same order as onBindViewHolder, for example 3 + 2 +
                // 4 = 9.
                total = resIds.length + downloadedIds.size() + onlineIds.size();
                break;
            }
            case "background_changer": {
                total = resIds.length;
                throw null;
            }
            case "pip": {
                total = resIds.length;
                throw null;
            }
            default: {
                total = resIds.length;
                throw null;
            }
        }
        return total;
    }
}
