/*
 * Smooth scroller for a BaseLayoutManager whose only override turns a target adapter position into
 * a unit direction vector for LinearSmoothScroller to scroll along. The sign comes from comparing
 * the target with the position found for the manager's first entry, and the manager's p value
 * picks the axis.
 */
package app.background;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.BaseLayoutManager;

public final class LayoutManagerScroller extends LinearSmoothScroller {
    public final BaseLayoutManager layoutManager;
    @Override
    public final PointF computeScrollVectorForPosition(final int targetPosition) {
        final BaseLayoutManager layoutManager = this.layoutManager;
        PointF pointF;
        // With w() at zero there is no entry to compare against, so null is returned and no
        // direction is given.
        if (layoutManager.w() == 0) {
            pointF = null;
        }
        else {
            final int firstPosition = RecyclerView.m_2.J(layoutManager.v(0));
            // scroll backwards when the target lies before the first child, mirrored for reversed layouts
            int direction = 1;
            // Example: target 3 and first position 5 with u false gives true != false, so the
            // direction is -1; the same case with u true gives +1.
            if (targetPosition < firstPosition != layoutManager.u) {
                direction = -1;
            }
            // When p is 0 the direction goes on x, for example (-1, 0); any other p puts it on y.
            pointF = ((layoutManager.p == 0) ? new PointF((float)direction, 0.0F) : new PointF(0.0F, (float)direction));
        }
        return pointF;
    }
    public LayoutManagerScroller(final BaseLayoutManager layoutManager, final Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }
}
