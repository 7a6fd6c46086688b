package com.velradex.backgroundchanger.eraser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical-axis geometry for BaseLayoutManager. Start and end both take in the child's margins, so
 * the whole footprint of a child counts, not just its bounds.
 */
public final class VerticalOrientationHelper implements BaseLayoutManager.OrientationHelper {
    public final BaseLayoutManager layoutManager;

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int bottom = view.getBottom();
        // The bottom margin is added outward, just as getDecoratedStart subtracts the top margin.
        return RecyclerView.LayoutManager.u(view) + bottom + params.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return view.getTop() - RecyclerView.LayoutManager.N(view) - params.topMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return RecyclerView.LayoutManager.A(view) + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.I();
    }

    @Override
    public int getEndAfterPadding() {
        // getTotalSpace subtracts I() from this same o - F() value.
        return layoutManager.o - layoutManager.F();
    }

    @Override
    public int getTotalSpace() {
        // Always equals getEndAfterPadding() minus getStartAfterPadding(). For example, o=1000,
        // I()=20 and F()=30 gives 950.
        return layoutManager.o - layoutManager.I() - layoutManager.F();
    }

    @Override
    public void offsetChildren(int offset) {
        layoutManager.T(offset);
    }

    public VerticalOrientationHelper(BaseLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
