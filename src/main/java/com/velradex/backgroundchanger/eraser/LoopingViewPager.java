package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.background.InfinitePagerAdapter;

/**
 * A ViewPager over an InfinitePagerAdapter (one wrapped copy of the last and first items at the
 * ends) that wraps around: LoopingPageChangeListener jumps from a copy to the real page once the
 * scroll rests, and reports positions and offsets in real, 0-based terms to listener (the page
 * indicator).
 */
public class LoopingViewPager extends ViewPager {

    public interface IndicatorPageChangeListener {
        void onPageScroll(float offset, int position);

        void onPageSelected(int position);
    }

    public IndicatorPageChangeListener listener;
    public boolean infiniteLoop = true;
    public boolean movingForward = true;
    public boolean inhibitCallbacks;
    public int scrollState = SCROLL_STATE_IDLE;
    public int previousScrollState = SCROLL_STATE_IDLE;
    public int currentPosition;
    public int previousPosition;
    public boolean autoScrollEnabled;
    public int autoScrollDelay = 5000;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new LoopingPageChangeListener(this));
    }

    /** The first real page is page 1 when the adapter loops. */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (infiniteLoop && adapter != null && adapter.getCount() > 1) {
            moveToPosition(1, false);
        }
    }

    /** Jumps (or scrolls) to an adapter page without reporting it as a user scroll. */
    public void moveToPosition(int position, boolean smooth) {
        inhibitCallbacks = true;
        setCurrentItem(position, smooth);
        inhibitCallbacks = false;
    }

    /** The real item shown, or while moving back, the one before it. */
    public int getRealPosition(boolean forward) {
        int position = getIndicatorPosition();
        if (!forward) {
            int count = getIndicatorCount();
            position = count == 0 ? 0 : (position - 1 + count) % count;
        }
        return position;
    }

    /** The real, 0-based index of the page shown. */
    public int getIndicatorPosition() {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof InfinitePagerAdapter)) {
            return getCurrentItem();
        }
        return ((InfinitePagerAdapter) adapter).getRealPosition(getCurrentItem());
    }

    /** The number of real items, without the wrapped copies. */
    public int getIndicatorCount() {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof InfinitePagerAdapter)) {
            return adapter == null ? 0 : adapter.getCount();
        }
        return ((InfinitePagerAdapter) adapter).getRealCount();
    }
}
