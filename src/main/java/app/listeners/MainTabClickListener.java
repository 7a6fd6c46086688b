/*
 * Switches a category tab strip to a fixed tab and rebuilds the image grid for that tab. The
 * host's current-category field decides which label is dimmed, is then set to the new tab, and
 * turns a second click on the selected tab into a no-op. Each switch builds a new five-column
 * GridLayoutManagerWrapper and a new adapter instead of reusing the old ones, and scrolls the list
 * back to the top.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

/**
 * Category-tab click. {@code kind == 0} selects tab 16 in {@link MainActivity}; any other
 * {@code kind} selects tab 8 in {@link EchoActivity}. The previous tab's label is greyed out,
 * the clicked label highlighted and the grid reloaded.
 */
public final class MainTabClickListener implements View.OnClickListener {

    /**
     * Cast to MainActivity when kind is 0, and to EchoActivity otherwise.
     */
    public final app.base.BaseActivity hostView;
    /**
     * Child order must match category numbering: MainActivity indexes children directly by
     * category, EchoActivity by category minus 2.
     */
    public final LinearLayout outerLayout;   // categoryLayout
    public final TextView tvSelected;
    public final int kind;

    public MainTabClickListener(app.base.BaseActivity outer, LinearLayout categoryLayout, TextView tvSelected, int kind) {
        this.kind = kind;
        this.hostView = outer;
        this.outerLayout = categoryLayout;
        this.tvSelected = tvSelected;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.hostView;
                if (mainActivity.currentCategory != 16) {
                    try {
                        TextView textView = null;
                        // Guards the lookup: a currentCategory at or past the child count leaves
                        // textView null, so with 10 children and category 12 the dimming step is
                        // skipped and the switch still goes ahead.
                        if (this.outerLayout.getChildCount() > mainActivity.currentCategory) {
                            textView = (TextView) this.outerLayout.getChildAt(mainActivity.currentCategory);
                        }
                        if (textView != null) {
                            textView.setTextColor(mainActivity.getResources().getColor(R.color.disable_text));
                        }
                        mainActivity.currentCategory = 16;
                        this.tvSelected.setTextColor(mainActivity.getResources().getColor(R.color.bg_color));
                        // Shows the local background list at its first item and hides the online
                        // list.
                        mainActivity.bgRecyclerView.setVisibility(View.VISIBLE);
                        mainActivity.bgRecyclerView.scrollToPosition(0);
                        mainActivity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                        mainActivity.bgAdapter.showPickerTiles = false;
                        mainActivity.getApplicationContext();
                        mainActivity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                        mainActivity.bgRecyclerView.setLayoutManager(mainActivity.bgLayoutManager);
                        // Tab 16 loads the neon icons together with neonFiles and neonDefaults.
                        mainActivity.bgAdapter = mainActivity.new BackgroundAdapter(app.background.BackgroundAssets.neonIcons, mainActivity.neonFiles, mainActivity.neonDefaults, "download_previous");
                        mainActivity.bgRecyclerView.setAdapter(mainActivity.bgAdapter);
                        mainActivity.bgAdapter.getClass();
                        mainActivity.bgAdapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                EchoActivity echoActivity = (EchoActivity) this.hostView;
                // Echo categories start at 2, so category 5 dims child 3; an id with no matching
                // child gives null, the call throws, and the catch returns before categoryId
                // changes, leaving the tab unswitched.
                int i3 = echoActivity.categoryId;
                if (i3 != 8) {
                    try {
                        ((TextView) this.outerLayout.getChildAt(i3 - 2)).setTextColor(echoActivity.getResources().getColor(R.color.disable_text));
                        echoActivity.categoryId = 8;
                        this.tvSelected.setTextColor(echoActivity.getResources().getColor(R.color.bg_color));
                        echoActivity.categoryRecycler.scrollToPosition(0);
                        echoActivity.getApplicationContext();
                        echoActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                        echoActivity.categoryRecycler.setLayoutManager(echoActivity.gridLayoutManager);
                        // Tab 8 loads the glitter icons together with glitterFiles and urlList8.
                        echoActivity.categoryAdapter = echoActivity.new ImageAdapter(echoActivity, app.background.BackgroundAssets.glitterIcons, echoActivity.glitterFiles, echoActivity.urlList8, "download_previous");
                        echoActivity.categoryRecycler.setAdapter(echoActivity.categoryAdapter);
                        echoActivity.categoryAdapter.getClass();
                        echoActivity.categoryAdapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }
}
