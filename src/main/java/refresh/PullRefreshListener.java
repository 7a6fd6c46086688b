package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;

/**
 * Pull-to-refresh of the Presets tab: reloads all presets (the "all" tag) and ends the refresh
 * gesture; the presets' own progress view shows the reload.
 */
public final class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PresetFragment fragment;
    public final SwipeRefreshLayout refreshLayout;

    public PullRefreshListener(PresetFragment fragment, SwipeRefreshLayout refreshLayout) {
        this.fragment = fragment;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public final void onRefresh() {
        try {
            PresetFragment.filterByTag(fragment, "all");
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshLayout.setRefreshing(false);
    }
}
