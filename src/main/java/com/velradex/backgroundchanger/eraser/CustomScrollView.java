/*
 * ScrollView whose scrolling can be switched off with setEnableScrolling; while disabled, both
 * touch handlers return false without running the ScrollView logic.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public boolean scrollingEnabled = true;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false keeps touches going to the children instead of being taken for
        // scrolling.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollingEnabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setEnableScrolling(boolean enableScrolling){
        scrollingEnabled = enableScrolling;
    }
}
