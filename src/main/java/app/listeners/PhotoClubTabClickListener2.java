/*
 * Switches the photo club background picker to category 4, the wonders set, when its tab is
 * tapped. It greys the old tab, colors this tab, shows the grid at the top, and rebuilds it with a
 * five-column layout and a new adapter. The activity's categoryIndex holds the active category
 * between clicks.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

public final class PhotoClubTabClickListener2 implements View.OnClickListener {
	public final PhotoClubActivity activity;
	public final LinearLayout container;
	public final TextView tabView;

	@Override
	public final void onClick(View v) {
		if (this.activity.categoryIndex != 4) {
			// the tab of the previous category sits two children further back
			int viewIndex = this.activity.categoryIndex - 2;
			// If the index falls outside the container, getChildAt returns null and the color call
			// throws. The catch then leaves categoryIndex and the grid as they were.
			try {
				((TextView) this.container.getChildAt(viewIndex)).setTextColor(this.activity.getResources().getColor(R.color.disable_text));
				this.activity.categoryIndex = 4;
				this.tabView.setTextColor(this.activity.getResources().getColor(R.color.bg_color));
				// The grid is shown and scrolled to the top before the new adapter arrives, so the
				// new set starts at its first item.
				this.activity.bgRecycler.setVisibility(View.VISIBLE);
				this.activity.bgRecycler.scrollToPosition(0);
				this.activity.getApplicationContext();
				PhotoClubActivity photoClubActivity = this.activity;
				GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(5);
				photoClubActivity.gridLayoutManager = gridLayoutManagerWrapper;
				this.activity.bgRecycler.setLayoutManager(gridLayoutManagerWrapper);
				PhotoClubActivity photoClubActivity2 = this.activity;
				// The adapter uses the wonders icons with the activity's wonder path and default
				// lists, and replaces backgroundAdapter so later reads of the field see this set.
				PhotoClubActivity.BackgroundAdapter clubAdapter = photoClubActivity2.new BackgroundAdapter(BackgroundAssets.wondersIcons, photoClubActivity2.wonderPaths, this.activity.wonderDefaults, "download_previous");
				photoClubActivity2.backgroundAdapter = clubAdapter;
				this.activity.bgRecycler.setAdapter(clubAdapter);
				this.activity.backgroundAdapter.getClass();
				this.activity.backgroundAdapter.notifyDataSetChanged();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	public PhotoClubTabClickListener2(PhotoClubActivity photoClubActivity, LinearLayout container, TextView textView) {
		this.activity = photoClubActivity;
		this.container = container;
		this.tabView = textView;
	}
}
