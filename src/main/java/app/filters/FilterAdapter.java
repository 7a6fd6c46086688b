/*
 * Backs a horizontal RecyclerView with a list of FilterItem. addFilter appends items.
 * onBindViewHolder sets each row's thumbnail and shows the frame only on the row at
 * selectedPosition. A row tap goes through selectItem, which moves selectedPosition, redraws the
 * old and new rows, and passes the picked item to the listener.
 */
package app.filters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;

import java.util.ArrayList;

/**
 * The horizontal strip of preset filters: one thumbnail per FilterItem, the selected one
 * framed. A tap selects the item and tells the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    public interface FilterSelectorListener {
        void onFilterSelected(FilterItem item);
    }

    public Context context;
    /**
     * Grows only at its end through addFilter, so an adapter position is always an index into this
     * list.
     */
    public ArrayList<FilterItem> items = new ArrayList<>();
    public FilterSelectorListener listener;
    /**
     * Starts at 0, so the first item added is framed until something else is selected.
     */
    public int selectedPosition;
    /**
     * Kept so selectItem can redraw the row that loses its frame.
     */
    public int previousPosition;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setListener(FilterSelectorListener listener) {
        this.listener = listener;
    }

    public void addFilter(FilterItem item) {
        items.add(item);
        // The item went to the end, so its position is size - 1; for example, the third item added
        // is inserted at 2.
        notifyItemInserted(items.size() - 1);
    }

    public void setSelectedPosition(int position) {
        // Only stores the index and does not notify, so rows already bound keep their frame until
        // they are rebound.
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        try {
            FilterItem item = items.get(position);
            holder.thumbnail.setImageResource(item.thumbnailId);
            holder.selectedFrame.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
            // Reads the position at click time, not the bound one, because the row may have moved
            // since binding. A row being removed gives -1, which selectItem's range check drops.
            holder.itemView.setOnClickListener(v -> selectItem(holder.getAdapterPosition()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectItem(int position) {
        try {
            // Rejects -1 and stale positions before any state changes.
            if (position < 0 || position >= items.size()) {
                return;
            }
            previousPosition = selectedPosition;
            selectedPosition = position;
            // Both rows are redrawn so the old frame hides and the new one shows. When the same
            // item is tapped again, both calls target one row.
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onFilterSelected(items.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public View selectedFrame;

        public FilterHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.filter_thumb);
            selectedFrame = itemView.findViewById(R.id.filter_selected_frame);
        }
    }
}
