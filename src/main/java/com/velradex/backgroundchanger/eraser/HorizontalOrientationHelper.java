package com.velradex.backgroundchanger.eraser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal-axis geometry for BaseLayoutManager. Start and end both take in the child's margins,
 * so the whole footprint of a child counts, not just its bounds.
 */
public final class HorizontalOrientationHelper implements BaseLayoutManager.OrientationHelper{
    public final BaseLayoutManager layoutManager;

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int right = view.getRight();
        // The right margin is added outward, just as getDecoratedStart subtracts the left margin.
        return RecyclerView.LayoutManager.L(view) + right + params.rightMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return view.getLeft() - RecyclerView.LayoutManager.E(view) - params.leftMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return RecyclerView.LayoutManager.B(view) + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.G();
    }

    @Override
    public int getEndAfterPadding() {
        // getTotalSpace subtracts G() from this same n - H() value.
        return layoutManager.n - layoutManager.H();
    }

    @Override
    public int getTotalSpace() {
        // Always equals getEndAfterPadding() minus getStartAfterPadding(). For example, n=720,
        // G()=16 and H()=24 gives 680.
        return layoutManager.n - layoutManager.G() - layoutManager.H();
    }

    @Override
    public void offsetChildren(int offset) {
        layoutManager.S(offset);
    }

    public HorizontalOrientationHelper(BaseLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
