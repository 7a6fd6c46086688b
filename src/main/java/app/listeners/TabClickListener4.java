/*
 * Handles a category tab tap on one of two screens, chosen by type. For type 0 the photo club
 * screen switches to category 3, the spring set. For any other type the Echo screen switches to
 * category 17, the wall set. Each branch greys the old tab, colors the tapped one, scrolls the
 * grid to the top, and installs a five-column layout with a new adapter. The screen's category
 * field is the state shared between clicks.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import app.base.BaseActivity;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.util.ArrayList;

public final class TabClickListener4 implements View.OnClickListener {
	/**
	 * 0 means activity is a PhotoClubActivity; any other value means an EchoActivity. A mismatch
	 * throws ClassCastException on the first click.
	 */
	public final int type;
	public final BaseActivity activity;
	public final LinearLayout container;
	public final TextView tabView;

	@Override
	public final void onClick(View v) {
		switch (this.type) {
			// Tapping the already active category returns at once without rebuilding anything.
			case 0: {
				PhotoClubActivity photoClubActivity = (PhotoClubActivity) this.activity;
				if (photoClubActivity.categoryIndex != 3) {
					// the tab of the previous category sits two children further back
					int viewIndex = photoClubActivity.categoryIndex - 2;
					// Here the previous tab is child categoryIndex - 2, so categoryIndex 5 greys
					// child 3. An index outside the container gives null, the color call throws,
					// and the catch leaves the category unchanged.
					try {
						TextView textView = (TextView) this.container.getChildAt(viewIndex);
						textView.setTextColor(photoClubActivity.getResources().getColor(R.color.disable_text));
						photoClubActivity.categoryIndex = 3;
						this.tabView.setTextColor(photoClubActivity.getResources().getColor(R.color.bg_color));
						photoClubActivity.bgRecycler.scrollToPosition(0);
						photoClubActivity.getApplicationContext();
						// Unlike the wonders tab, this branch does not change the grid's
						// visibility; it only resets its layout and adapter.
						GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(5);
						photoClubActivity.gridLayoutManager = gridLayoutManagerWrapper;
						photoClubActivity.bgRecycler.setLayoutManager(gridLayoutManagerWrapper);
						Integer[] icons = BackgroundAssets.springIcons;
						ArrayList<String> arrayList = photoClubActivity.springPaths;
						ArrayList<String> arrayList2 = photoClubActivity.springDefaults;
						// The adapter takes the spring icons with the screen's spring path and
						// default lists, and replaces backgroundAdapter.
						PhotoClubActivity.BackgroundAdapter clubAdapter = photoClubActivity.new BackgroundAdapter(icons, arrayList, arrayList2, "download_previous");
						photoClubActivity.backgroundAdapter = clubAdapter;
						photoClubActivity.bgRecycler.setAdapter(clubAdapter);
						photoClubActivity.backgroundAdapter.getClass();
						photoClubActivity.backgroundAdapter.notifyDataSetChanged();
						return;
					} catch (Exception exc) {
						exc.printStackTrace();
						return;
					}
				}
				return;
			}
			// Here every type other than 0 reaches the Echo screen.
			default: {
				EchoActivity echoActivity = (EchoActivity) this.activity;
				if (echoActivity.categoryId != 17) {
					// The same offset of two applies, so categoryId 12 greys child 10.
					int viewIndex = echoActivity.categoryId - 2;
					try {
						TextView childAt = (TextView) this.container.getChildAt(viewIndex);
						childAt.setTextColor(echoActivity.getResources().getColor(R.color.disable_text));
						// The new category is stored before the adapter is built. A later
						// exception leaves categoryId at 17 while the old adapter stays on screen.
						echoActivity.categoryId = 17;
						this.tabView.setTextColor(echoActivity.getResources().getColor(R.color.bg_color));
						echoActivity.categoryRecycler.scrollToPosition(0);
						echoActivity.getApplicationContext();
						GridLayoutManagerWrapper gridLayoutManagerWrapper2 = new GridLayoutManagerWrapper(5);
						echoActivity.gridLayoutManager = gridLayoutManagerWrapper2;
						echoActivity.categoryRecycler.setLayoutManager(gridLayoutManagerWrapper2);
						Integer[] icons2 = BackgroundAssets.wallIcons;
						ArrayList<String> arrayList3 = echoActivity.wallFiles;
						ArrayList<String> arrayList4 = echoActivity.urlList17;
						// The Echo adapter also takes the activity as its first argument, along
						// with the wall icons, wallFiles and urlList17, and replaces
						// categoryAdapter.
						EchoActivity.ImageAdapter imageAdapter = echoActivity.new ImageAdapter(echoActivity, icons2, arrayList3, arrayList4, "download_previous");
						echoActivity.categoryAdapter = imageAdapter;
						echoActivity.categoryRecycler.setAdapter(imageAdapter);
						echoActivity.categoryAdapter.getClass();
						echoActivity.categoryAdapter.notifyDataSetChanged();
						return;
					} catch (Exception exc2) {
						exc2.printStackTrace();
						return;
					}
				}
				return;
			}
		}
	}

	public TabClickListener4(BaseActivity object, LinearLayout container, TextView textView, int i) {
		this.type = i;
		this.activity = object;
		this.container = container;
		this.tabView = textView;
	}
}
