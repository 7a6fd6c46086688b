/*
 * Pages search results from scroll events. It compares the total item count with the last total it
 * saw, to tell when a page has arrived or the list was reset, and asks the search activity for the
 * next page near the end of the list.
 */
package app.search;

import android.widget.AbsListView;

import com.velradex.backgroundchanger.eraser.activities.SearchActivity;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    public int pageIndex = 0;
    public int previousTotal = 0;
    public boolean loading = true;
    private final int visibleThreshold = 5;

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // A shrinking total means the list was replaced, so paging restarts; an empty list counts
        // as still loading.
        int i4 = this.previousTotal;
        if (i3 < i4) {
            this.pageIndex = 0;
            this.previousTotal = i3;
            if (i3 == 0) {
                this.loading = true;
            }
        }
        // Growth past the previous total marks the pending page as arrived.
        if (this.loading && i3 > i4) {
            this.loading = false;
            this.previousTotal = i3;
            this.pageIndex++;
        }
        // Near the end of the list: request the next page of ten results, up to ten pages.
        if (!this.loading && i3 - i2 <= i + this.visibleThreshold) {
            int i5 = this.pageIndex + 1;
            // Subclasses must be SearchActivity.ResultsScrollListener, or this cast throws.
            SearchActivity.ResultsScrollListener resultsScrollListener = (SearchActivity.ResultsScrollListener) this;
            if (i5 <= 10) {
                try {
                    SearchActivity searchActivity = resultsScrollListener.searchActivity;
                    int i6 = i5 - 1;
                    // Page n starts at result (n-1)*10+1: page 3 requests offset 21.
                    searchActivity.loadResults(i6 * 10 + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set even when the cap blocks the request, so nothing more is asked until the total
            // changes.
            this.loading = true;
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
