/*
 * Shows background choices in a RecyclerView as one list made of three back-to-back blocks:
 * bundled drawable resource ids, then downloaded file paths, then online paths. onBindViewHolder
 * works out which block a position falls in and loads that image with Glide. It shows the download
 * badge only for online items, and the corner label only on the last downloaded item while
 * category is "download_latest". getItemCount sums the three sizes, so the arrays and lists must
 * not change without notifying the adapter. Each card's click goes to a ListItemClickListener that
 * gets the bind-time position and this adapter.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;

import app.background.ListItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ItemViewHolder> {

    public interface OnItemSelectListener {
         void onItemSelected(int i, int i2);
    }

    // Views of one background item
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final CardView cardView;
        public final android.widget.TextView corner;
        /**
         * Made visible only for items from the online block and hidden for the other two blocks.
         */
        public final CardView downloadBadge;

        public ItemViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv);
            cardView = view.findViewById(R.id.card_view);
            corner = view.findViewById(R.id.corner);
            downloadBadge = view.findViewById(R.id.downloadImage);
        }
    }

    public final Context context;
    public final LayoutInflater inflater;
    public final ArrayList<String> downloadedPaths;
    public final ArrayList<String> onlinePaths;
    /**
     * Forms the first block of positions, so its length is the offset of every downloaded and
     * online item.
     */
    public final Integer[] resIds;
    public OnItemSelectListener listener;
    /**
     * Not final and compared with "download_latest" on every bind; a null value makes equals throw
     * inside the inner try, which is caught and leaves the corner's visibility as it was.
     */
    public String category;

    public BackgroundAdapter(Context context, Integer[] resIds, ArrayList<String> downloadedPaths, ArrayList<String> onlinePaths, String category) {
        this.context = context;
        this.downloadedPaths = downloadedPaths;
        this.onlinePaths = onlinePaths;
        this.resIds = resIds;
        this.category = category;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bg_item1, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final ArrayList<String> dLoad = downloadedPaths;
        final Integer[] drawables = resIds;
        final int resSize;
        // A null resIds array throws here; the bind then returns early, and the recycled holder
        // keeps its old image and click listener.
        try {
            resSize = drawables.length;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final CardView downArrow = holder.downloadBadge;
        final View cornerView = holder.corner;
        final ImageView imageView = holder.imageView;
        final Context ctx = context;

        try {
            // A failed image load still leaves the item clickable
            try {
                String path;
                // Example with 4 resource ids, 2 downloaded paths and 3 online paths (9 items):
                // position 2 loads drawables[2]; position 5 loads dLoad.get(1); position 7 gives
                // onlineIdx 7 - 4 - 2 = 1.
                if (position < resSize) {
                    // Local Drawable
                    Glide.with(ctx)
                            .load(drawables[position])
                            .into(imageView);
                    downArrow.setVisibility(View.GONE);
                    cornerView.setVisibility(View.INVISIBLE);
                } else if (position < resSize + dLoad.size()) {
                    // Downloaded Local File
                    path = dLoad.get(position - resSize);
                    Glide.with(ctx)
                            .load(path)
                            .into(imageView);

                    // The last downloaded position is resSize + dLoad.size() - 1, which is 5 in
                    // the 4/2/3 example, so only that one item can show the corner label.
                    if (category.equals("download_latest") && position == resSize + dLoad.size() - 1) {
                        cornerView.setVisibility(View.VISIBLE);
                    } else {
                        cornerView.setVisibility(View.INVISIBLE);
                    }
                    downArrow.setVisibility(View.GONE);
                } else {
                    // Online image, not downloaded yet
                    int onlineIdx = position - resSize - dLoad.size();
                    Glide.with(ctx)
                            .load(onlinePaths.get(onlineIdx))
                            .placeholder(R.drawable.loading)
                            .into(imageView);
                    downArrow.setVisibility(View.VISIBLE);
                    cornerView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener keeps the position from bind time, so after inserts or removals the
            // items must be rebound for clicks to report current positions.
            holder.cardView.setOnClickListener(new ListItemClickListener(position, 1, this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Must use the same three sources in the same order as onBindViewHolder so that every
        // position maps to exactly one block.
        return resIds.length + downloadedPaths.size() + onlinePaths.size();
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
