/*
 * Switches the photo club background grid to category 6, using the abstract icons and path lists,
 * when its tab is tapped. It greys the previous label and highlights the tapped one, and tapping
 * the selected tab does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.util.ArrayList;

public final class PhotoClubTabClickListener4 implements View.OnClickListener {
   public final PhotoClubActivity activity;
   public final LinearLayout layout;
   public final TextView label;

   public PhotoClubTabClickListener4(PhotoClubActivity activity, LinearLayout layout, TextView label) {
      this.activity = activity;
      this.layout = layout;
      this.label = label;
   }

   @Override
   public final void onClick(View view) {
      LinearLayout tabs = this.layout;
      TextView selectedLabel = this.label;
      PhotoClubActivity host = this.activity;
      int previousIndex = host.categoryIndex;
      if (previousIndex != 6) {
         // Example: leaving category 10 greys child 8. If that child does not exist, the null
         // label throws, the exception is logged and categoryIndex keeps its old value.
         try {
            // Tab labels sit two positions below their category index
            ((TextView)tabs.getChildAt(previousIndex - 2)).setTextColor(host.getResources().getColor(R.color.disable_text));
            host.categoryIndex = 6;
            selectedLabel.setTextColor(host.getResources().getColor(R.color.bg_color));
            host.bgRecycler.scrollToPosition(0);
            host.getApplicationContext();
            host.gridLayoutManager = new GridLayoutManagerWrapper(5);
            host.bgRecycler.setLayoutManager(host.gridLayoutManager);
            Integer[] icons = BackgroundAssets.abstractIcons;
            ArrayList<String> paths = host.abstractPaths;
            ArrayList<String> defaults = host.abstractDefaults;
            String source = "download_previous";
            // A new adapter over the abstract lists replaces the old one, after a new grid layout
            // manager has been set.
            host.backgroundAdapter = host.new BackgroundAdapter(icons, paths, defaults, source);
            host.bgRecycler.setAdapter(host.backgroundAdapter);
            host.backgroundAdapter.getClass();
            host.backgroundAdapter.notifyDataSetChanged();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
