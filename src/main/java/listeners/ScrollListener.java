/*
 * Tells a two-column GridLayoutManager how many columns the cell at each position spans. It reads
 * the item list of the fragment or activity held as target, and kind picks which cast and list are
 * used. Any failed lookup falls back to one column.
 */
package listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.velradex.backgroundchanger.eraser.fragments.PresentSeasonalFragment;

import app.models.FrameItem;

/**
 * Column spans of the other-version two-column frame grids, one per kind: an ad row ("AD" item)
 * takes both columns and a frame one. Kind 0: InstagramFramesActivity. Kind 2:
 * PresentSeasonalFragment.
 */
public final class ScrollListener extends GridLayoutManager.SpanSizeLookup {
    public final Object target;
    public final int kind;

    public ScrollListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final int getSpanSize(int position) {
        // Kinds other than 0 and 2 give every cell one column.
        switch (kind) {
            case 2: {
                PresentSeasonalFragment fragment = (PresentSeasonalFragment) target;
                try {
                    // A position past the list end or a null item throws; the catch logs it and
                    // the cell gets one column, so a bad lookup never widens a row.
                    FrameItem item = fragment.items.get(position);
                    // The comparison ignores case, so "ad" also spans. Calling it on the literal
                    // makes a null type compare false instead of throwing.
                    return "AD".equalsIgnoreCase(item.type) ? 2 : 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
            case 0: {
                com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity activity = (com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity) target;
                try {
                    // This list is cast per item, so an entry that is not a FrameItem throws
                    // ClassCastException and falls back to one column.
                    FrameItem item = (FrameItem) activity.items.get(position);
                    return "AD".equalsIgnoreCase(item.type) ? 2 : 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
            default:
                return 1;
        }
    }
}
