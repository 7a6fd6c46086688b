package com.velradex.backgroundchanger.eraser.layoutManager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GridLayoutManager wrapper that catches {@link IndexOutOfBoundsException}s
 * thrown during layout instead of crashing.
 *
 */

public class GridLayoutManagerWrapper extends GridLayoutManager {


    public GridLayoutManagerWrapper(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With no arguments the grid has 2 spans and runs horizontally, and no Context is needed.
     */
    public GridLayoutManagerWrapper() {
        // GridLayoutManager never reads its Context.
        super(null, 2, HORIZONTAL, false);
    }

    public GridLayoutManagerWrapper(int spanCount) {
        super(null, spanCount);
    }

    /**
     * An IndexOutOfBoundsException from super.onLayoutChildren is printed and dropped, so the call returns
     * normally. Any other exception still propagates.
     */
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * This always returns false, whatever the superclass would return.
     */
    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }

}
