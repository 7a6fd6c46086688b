/*
 * Lays out RecyclerView items in one row or column. The no-argument form gives a horizontal,
 * non-reversed list, and the four-argument form reads orientation and related settings from XML
 * attributes. Predictive item animations are reported as unsupported, so RecyclerView runs no
 * pre-layout pass for them.
 */
package com.velradex.backgroundchanger.eraser.layoutManager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager wrapper that catches {@link IndexOutOfBoundsException}s
 * thrown during layout instead of crashing.
 *
 */

public class LinearLayoutManagerWrapper extends LinearLayoutManager{

    public LinearLayoutManagerWrapper() {
        // LinearLayoutManager never reads its Context.
        super(null, HORIZONTAL, false);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs,
                                      int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, and layout for that pass stops at the point
        // where it was thrown.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
