/*
 * Switches the main screen's background grid to category 4, using the wonders icons and file
 * lists, when its tab is tapped. It greys the previous tab label and highlights the tapped one,
 * and a tap on the current category does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.util.ArrayList;

public final class MainTabClickListener3 implements View.OnClickListener {
   public final MainActivity activity;
   public final LinearLayout layout;
   public final TextView label;

   public MainTabClickListener3(MainActivity activity, LinearLayout layout, TextView label) {
      this.activity = activity;
      this.layout = layout;
      this.label = label;
   }

   @Override
   public final void onClick(View view) {
      LinearLayout tabs = this.layout;
      TextView selectedLabel = this.label;
      MainActivity host = this.activity;
      if (host.currentCategory != 4) {
         try {
            TextView previousLabel;
            // The label lookup is bounds-checked, so a category index past the last child skips
            // the greying but still switches.
            if (tabs.getChildCount() > host.currentCategory) {
               previousLabel = (TextView)tabs.getChildAt(host.currentCategory);
            } else {
               previousLabel = null;
            }
            if (previousLabel != null) {
               previousLabel.setTextColor(host.getResources().getColor(R.color.disable_text));
            }

            host.currentCategory = 4;
            selectedLabel.setTextColor(host.getResources().getColor(R.color.bg_color));
            // The local grid is shown and scrolled to the top while the online list is hidden.
            host.bgRecyclerView.setVisibility(View.VISIBLE);
            host.bgRecyclerView.scrollToPosition(0);
            host.onlineRecyclerView.setVisibility(View.INVISIBLE);
            host.bgAdapter.showPickerTiles = false;
            host.getApplicationContext();
            // Each switch installs its own new layout manager before the adapter is set.
            host.bgLayoutManager = new GridLayoutManagerWrapper(5);
            host.bgRecyclerView.setLayoutManager(host.bgLayoutManager);
            Integer[] icons = BackgroundAssets.wondersIcons;
            ArrayList<String> files = host.wonderFiles;
            String source = "download_previous";
            // A new adapter is built on every switch from the wonders lists on the activity, then
            // attached and notified.
            host.bgAdapter = host.new BackgroundAdapter(icons, files, host.wonderDefaults, source);
            host.bgRecyclerView.setAdapter(host.bgAdapter);
            host.bgAdapter.getClass();
            host.bgAdapter.notifyDataSetChanged();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
