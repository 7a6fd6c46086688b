/*
 * Click handler for MainActivity's category tab 2. Unless that category is already current, it
 * greys the previously current tab, highlights its own label and rebuilds the background grid over
 * the nature assets.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

public final class TabSelectListener implements View.OnClickListener {
    public final MainActivity activity;
    public final LinearLayout container;
    public final TextView label;

    public TabSelectListener(MainActivity mainActivity, LinearLayout linearLayout, TextView textView) {
        this.activity = mainActivity;
        this.container = linearLayout;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        TextView textView;
        MainActivity mainActivity = this.activity;
        // A repeat tap on the current tab returns without rebuilding the list.
        if (mainActivity.currentCategory != 2) {
            try {
                int childCount = this.container.getChildCount();
                int i = mainActivity.currentCategory;
                // currentCategory doubles as the old tab's child index; the childCount check skips
                // recolouring when it is out of range, e.g. currentCategory 7 with 5 children.
                if (childCount > i) {
                    textView = (TextView) this.container.getChildAt(i);
                } else {
                    textView = null;
                }
                if (textView != null) {
                    textView.setTextColor(mainActivity.getResources().getColor(R.color.disable_text));
                }
                // currentCategory is updated before the views, so if a later step throws, the
                // catch leaves it at 2 with the list partly switched.
                mainActivity.currentCategory = 2;
                this.label.setTextColor(mainActivity.getResources().getColor(R.color.bg_color));
                mainActivity.bgRecyclerView.setVisibility(View.VISIBLE);
                mainActivity.bgRecyclerView.scrollToPosition(0);
                // onlineRecyclerView is hidden with INVISIBLE, which keeps its layout space, while
                // bgRecyclerView is shown from its first row.
                mainActivity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                mainActivity.bgAdapter.showPickerTiles = false;
                mainActivity.getApplicationContext();
                // Each switch creates a new 5-column grid manager and adapter rather than reusing
                // the old ones.
                GridLayoutManagerWrapper gridLayoutManager = new GridLayoutManagerWrapper(5);
                mainActivity.bgLayoutManager = gridLayoutManager;
                mainActivity.bgRecyclerView.setLayoutManager(gridLayoutManager);
                mainActivity.bgAdapter = mainActivity.new BackgroundAdapter(BackgroundAssets.natureIcons, mainActivity.natureFiles, mainActivity.natureDefaults, "download_previous");
                mainActivity.bgRecyclerView.setAdapter(mainActivity.bgAdapter);
                mainActivity.bgAdapter.getClass();
                mainActivity.bgAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
