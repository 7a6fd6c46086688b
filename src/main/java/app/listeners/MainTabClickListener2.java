/*
 * Switches the main screen's background picker to category 3 when its tab is tapped. It greys the
 * previously selected tab, marks this tab as selected, and shows the background grid with the
 * online list hidden. It then rebuilds the grid from the spring asset set. The activity's
 * currentCategory is the shared state that says which tab is active.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

public final class MainTabClickListener2 implements View.OnClickListener {
	public final MainActivity activity;
	public final LinearLayout container;
	public final TextView tabView;

	@Override
	public final void onClick(View v) {
		// Tapping the tab that is already active does nothing, so the adapter is not rebuilt
		// twice.
		if (this.activity.currentCategory != 3) {
			try {
				// Here currentCategory is used directly as a child index. The bounds check skips
				// the greying when no child sits at that index, for example category 5 in a
				// container of 4 tabs.
				View childAt = this.container.getChildCount() > this.activity.currentCategory ? this.container.getChildAt(this.activity.currentCategory) : null;
				if (childAt != null) {
					((TextView) childAt).setTextColor(this.activity.getResources().getColor(R.color.disable_text));
				}
				this.activity.currentCategory = 3;
				this.tabView.setTextColor(this.activity.getResources().getColor(R.color.bg_color));
				this.activity.bgRecyclerView.setVisibility(View.VISIBLE);
				this.activity.bgRecyclerView.scrollToPosition(0);
				// INVISIBLE hides the online list but keeps its space, so the grid and the list
				// can share the same area.
				this.activity.onlineRecyclerView.setVisibility(View.INVISIBLE);
				this.activity.bgAdapter.showPickerTiles = false;
				this.activity.getApplicationContext();
				MainActivity mainActivity = this.activity;
				// A new five-column grid manager is set before the adapter, so the new items are
				// laid out in that grid from their first bind.
				GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(5);
				mainActivity.bgLayoutManager = gridLayoutManagerWrapper;
				this.activity.bgRecyclerView.setLayoutManager(gridLayoutManagerWrapper);
				MainActivity mainActivity2 = this.activity;
				// The new adapter takes the spring icons with the activity's spring file and
				// default lists. It replaces bgAdapter, so later code that reads the field sees
				// the spring set.
				MainActivity.BackgroundAdapter adapter = mainActivity2.new BackgroundAdapter(BackgroundAssets.springIcons, mainActivity2.springFiles, this.activity.springDefaults, "download_previous");
				mainActivity2.bgAdapter = adapter;
				this.activity.bgRecyclerView.setAdapter(adapter);
				this.activity.bgAdapter.getClass();
				this.activity.bgAdapter.notifyDataSetChanged();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	public MainTabClickListener2(MainActivity mainActivity, LinearLayout container, TextView textView) {
		this.activity = mainActivity;
		this.container = container;
		this.tabView = textView;
	}
}
