/*
 * Base ViewPager adapter that fakes an endless loop by adding one extra page at each end and
 * mapping pager positions back to list indices. Subclasses supply createView and bindView.
 * instantiateItem reuses the single recycled view when one is available, and destroyItem returns
 * removed views to that slot unless a data-set change is in progress. Looping turns off when the
 * list has one item or fewer.
 */
package app.background;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class InfinitePagerAdapter<T> extends PagerAdapter {

    public final Context context;
    public final boolean infinite;
    public List<T> items;
    /**
     * Holds at most one spare page view, always under key 0.
     */
    public SparseArray<View> recycledViews = new SparseArray<>();
    public boolean canLoop = true;
    /**
     * True only during notifyDataSetChanged, so pages torn down for a rebuild are not kept for
     * reuse.
     */
    public boolean updating = false;

    public InfinitePagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.infinite = true;
        this.setItems(items);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (infinite && canLoop)
            position = this.getRealPosition(position);
        View view;
        if (recycledViews.get(0, null) == null)
            view = createView(container);
        else {
            view = recycledViews.get(0);
            recycledViews.remove(0);
        }
        bindView(view, position);

        container.addView(view);
        return view;
    }

    public abstract View createView(ViewGroup container);

    public abstract void bindView(View view, int position);

    @Override
    public final int getCount() {
        int count = 0;
        if (items != null) count = items.size();
        // Adds two wrap-around slots: with 3 items the pager sees 5 pages.
        if (infinite && canLoop) count += 2;
        return count;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (infinite && canLoop)
            position = getRealPosition(position);

        View view = (View) object;
        container.removeView(view);

        if (!updating)
            recycledViews.put(0, view);
    }

    public final void d() {}

    // Every page is rebuilt on a data-set change, so no page keeps an item that moved or was removed.
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final void notifyDataSetChanged() {
        this.updating = true;
        super.notifyDataSetChanged();
        this.updating = false;
    }

    /**
     * With 3 items the count is 5: position 0 maps to index 2 (the last item), position 4 maps to
     * 0, and positions 1 to 3 map to 0 to 2.
     */
    public final int getRealPosition(int position) {
        if (infinite && canLoop) {
            if (position == 0) {
                position = getCount() - 1 - 2;
            } else if (position > getCount() - 2) {
                position = 0;
            } else {
                position--;
            }
        }
        return position;
    }

    public final int getRealCount() {
        return infinite ?
                (items != null ? items.size() : 0) :
                (items != null ? items.size() - 1 : 0);
    }

    public final void setItems(List<T> items) {
        // Clears the spare view slot before the new list is applied.
        this.recycledViews = new SparseArray<>();
        this.items = items;
        // The list must be non-null, since size() is read here.
        this.canLoop = items.size() > 1;
        this.notifyDataSetChanged();

    }

}
