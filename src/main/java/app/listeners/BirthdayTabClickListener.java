package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

/**
 * Category tab click handler for MainActivity's birthday tab (category 12), the same steps as the
 * other background tabs: grey the previous tab, highlight this one, show the bundled grid and fill
 * it with the birthday thumbnails, downloaded files and not yet downloaded urls.
 */
public final class BirthdayTabClickListener implements View.OnClickListener {

    public final int mode;
    public final Object host;
    public final LinearLayout layout;
    public final TextView label;

    public BirthdayTabClickListener(Object host, LinearLayout layout, TextView label, int mode) {
        this.mode = mode;
        this.host = host;
        this.layout = layout;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            default: {
                MainActivity activity = (MainActivity) host;
                // A repeated click on the selected tab does nothing.
                if (activity.currentCategory == 12) {
                    return;
                }
                try {
                    TextView currentTab = layout.getChildCount() > activity.currentCategory ? (TextView) layout.getChildAt(activity.currentCategory) : null;
                    if (currentTab != null) {
                        currentTab.setTextColor(activity.getResources().getColor(R.color.disable_text));
                    }
                    activity.currentCategory = 12;
                    label.setTextColor(activity.getResources().getColor(R.color.bg_color));
                    activity.bgRecyclerView.setVisibility(View.VISIBLE);
                    activity.bgRecyclerView.scrollToPosition(0);
                    activity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                    activity.bgAdapter.showPickerTiles = false;
                    activity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                    activity.bgRecyclerView.setLayoutManager(activity.bgLayoutManager);
                    activity.bgAdapter = activity.new BackgroundAdapter(BackgroundAssets.birthdayThumbnails, activity.birthdayFiles, activity.birthdayDefaults, "download_previous");
                    activity.bgRecyclerView.setAdapter(activity.bgAdapter);
                    activity.bgAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
