package com.velradex.backgroundchanger.eraser;

import androidx.viewpager.widget.ViewPager;

public final class LoopingPageChangeListener implements ViewPager.OnPageChangeListener {

    public float lastOffset;
    public final LoopingViewPager pager;

    public LoopingPageChangeListener(LoopingViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (pager.listener == null) {
            return; //don't bother if nothing is listening...
        }

        // Direction compares the absolute scroll point with the page where scrolling last rested.
        // Equal counts as forward.
        if (position + offset >= lastOffset) {
            pager.movingForward = true;
        } else {
            pager.movingForward = false;
        }
        // Updated only when resting exactly on a page, so direction is always judged against that
        // page.
        if (offset == 0) {
            lastOffset = position;
        }

        int adjustedPosition = pager.getRealPosition(pager.movingForward);

        float adjustedPositionOffset;

        // A settle spanning several pages is scaled so the reported offset passes 0 to 1 only
        // once. For example, previous 2, current 5, position 3 and offset 0.5 gives 1/3 + 0.5/3 =
        // 0.5.
        if (pager.scrollState == ViewPager.SCROLL_STATE_SETTLING
                && Math.abs(pager.currentPosition - pager.previousPosition) > 1) {
            // spread the offset over all the pages between the previous and current position
            int pages = Math.abs(pager.currentPosition - pager.previousPosition);
            if (pager.movingForward) {
                adjustedPositionOffset = (position - pager.previousPosition) / (float) pages + (offset / (float) pages);
            } else { //moving back
                // Going back, previous 5, current 2, position 3 and offset 0.5 gives 1/3 + 0.5/3 =
                // 0.5.
                adjustedPositionOffset = (pager.previousPosition - (position + 1)) / (float) pages
                        + ((1 - offset) / (float) pages);
            }
        } else {
            if (pager.movingForward) {
                adjustedPositionOffset = offset;
            } else {
                adjustedPositionOffset = 1 - offset;
            }
        }

        // only offsets in (0, 1] are reported
        if (adjustedPositionOffset == 0 || adjustedPositionOffset > 1) {
            return;
        }

        // While callbacks are inhibited, only user drags are reported.
        if (pager.inhibitCallbacks) {
            if (pager.scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                return;
            }
        } else if (pager.scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            // During a drag, these position combinations are dropped without a callback.
            if ((pager.movingForward && Math.abs(adjustedPosition - pager.currentPosition) == 2)
                    || (!pager.movingForward && adjustedPosition == pager.currentPosition)) {
                return;
            }
        }

        pager.listener.onPageScroll(adjustedPositionOffset, adjustedPosition);
    }

    @Override
    public void onPageSelected(int position) {
        // previousPosition must take the old currentPosition before it is overwritten.
        pager.previousPosition = pager.currentPosition;
        pager.currentPosition = position;
        if (pager.listener != null) {
            pager.listener.onPageSelected(pager.getIndicatorPosition());
        }
        if (pager.autoScrollEnabled) {
            // restart the auto-scroll delay
            pager.handler.removeCallbacks(pager.autoScrollRunnable);
            pager.handler.postDelayed(pager.autoScrollRunnable, pager.autoScrollDelay);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag that interrupts a settle first reports a full offset of 1 for the page being
        // left.
        if ((!pager.inhibitCallbacks && pager.scrollState == ViewPager.SCROLL_STATE_SETTLING)
                && state == ViewPager.SCROLL_STATE_DRAGGING && pager.listener != null) {
            int adjustedPosition = pager.getRealPosition(pager.movingForward);
            pager.listener.onPageScroll(1, adjustedPosition);
        }

        // scrollState is read above, so it is updated only after that check.
        pager.previousScrollState = pager.scrollState;
        pager.scrollState = state;

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (pager.infiniteLoop) {
                if (pager.getAdapter() == null) {
                    return;
                }
                int count = pager.getAdapter().getCount();

                // With fewer than two items there is nothing to wrap.
                if (count < 2) {
                    return;
                }

                int pos = pager.getCurrentItem();

                // Resting on either end jumps without animation to the matching inner page. With
                // count 6, position 0 goes to 4 and position 5 goes to 1.
                if (pos == 0) {
                    pager.moveToPosition(count - 2, false);
                } else if (pos == count - 1) {
                    pager.moveToPosition(1, false);
                }
            }
            if (pager.listener != null) {
                pager.listener.onPageScroll(1, pager.getIndicatorPosition());
            }
        }
    }
}
