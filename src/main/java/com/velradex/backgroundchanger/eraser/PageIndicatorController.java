package com.velradex.backgroundchanger.eraser;

import holder.PageIndicatorHolder;
import options.ServiceOptions;
import pageinfo.PageStateInfo;
import presenter.PageIndicatorPresenter;
import state.PageIndicatorState;

public final class PageIndicatorController implements ServiceOptions.Callback {

    public final PageIndicatorCallback callback;

    public final PageIndicatorHolder indicatorHolder;

    public final PageIndicatorPresenter indicatorPresenter;

    /**
     * Creates the holder's state on first use, so this never returns null.
     */
    public final PageIndicatorState getPageIndicatorState() {
        PageIndicatorHolder holder = indicatorHolder;
        if (holder.state == null) {
            holder.state = new PageIndicatorState();
        }
        return holder.state;
    }

    public final void setPageState(PageStateInfo pageState) {
        indicatorHolder.info.pageState = pageState;
        // The redraw is requested only when a callback is set. That callback must be a
        // PageIndicatorView, or the cast fails.
        PageIndicatorCallback pageIndicatorCallback = callback;
        if (pageIndicatorCallback != null) {
            ((PageIndicatorView) pageIndicatorCallback).invalidate();
        }
    }

    public PageIndicatorController(PageIndicatorCallback callback) {
        this.callback = callback;
        this.indicatorHolder = new PageIndicatorHolder();
        PageIndicatorHolder holder = this.indicatorHolder;
        // The state is created before the presenter, so the presenter and getPageIndicatorState
        // share one instance.
        if (holder.state == null) {
            holder.state = new PageIndicatorState();
        }
        PageIndicatorState state = holder.state;
        this.indicatorPresenter = new PageIndicatorPresenter(state, this);
    }

    public interface PageIndicatorCallback {}
}
