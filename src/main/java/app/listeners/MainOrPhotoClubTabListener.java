/*
 * Handles a tap on a background-category tab. Type 0 switches the main screen to category 5 with
 * the zoo assets, and any other type switches the photo club screen to category 10 with the love
 * assets. Each branch greys the previous label, highlights the tapped one and records the new
 * category. It then installs a new grid layout manager and a new background adapter built from the
 * category's icons, file lists and the download_previous source tag. Tapping the tab that is
 * already selected does nothing.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.util.ArrayList;

public final class MainOrPhotoClubTabListener implements View.OnClickListener {
   /**
    * Type 0 targets MainActivity; any other value targets PhotoClubActivity, and the host is cast
    * to match.
    */
   public final int type;
   public final app.base.BaseActivity target;
   public final LinearLayout layout;
   public final TextView label;

   @Override
   public final void onClick(View view) {
      int action = this.type;
      TextView selectedLabel = this.label;
      ViewGroup tabs = this.layout;
      app.base.BaseActivity host = this.target;
      TextView previousLabel;
      switch (action) {
         case 0:
            MainActivity mainActivity = (MainActivity)host;
            // A tap on the current category is skipped, so it neither rebuilds the adapter nor
            // resets the scroll.
            if (mainActivity.currentCategory != 5) {
               try {
                  // Bounds check: with 3 children and currentCategory 4, no label is greyed but
                  // the switch still happens.
                  if (tabs.getChildCount() > mainActivity.currentCategory) {
                     previousLabel = (TextView)tabs.getChildAt(mainActivity.currentCategory);
                  } else {
                     previousLabel = null;
                  }

                  if (previousLabel != null) {
                     previousLabel.setTextColor(mainActivity.getResources().getColor(R.color.disable_text));
                  }

                  mainActivity.currentCategory = 5;
                  selectedLabel.setTextColor(mainActivity.getResources().getColor(R.color.bg_color));
                  // The main screen shows the local background grid and hides the online list.
                  mainActivity.bgRecyclerView.setVisibility(View.VISIBLE);
                  mainActivity.bgRecyclerView.scrollToPosition(0);
                  mainActivity.onlineRecyclerView.setVisibility(View.INVISIBLE);
                  mainActivity.bgAdapter.showPickerTiles = false;
                  mainActivity.getApplicationContext();
                  mainActivity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                  mainActivity.bgRecyclerView.setLayoutManager(mainActivity.bgLayoutManager);
                  Integer[] icons = BackgroundAssets.zooIcons;
                  ArrayList<String> files = mainActivity.zooFiles;
                  ArrayList<String> defaults = mainActivity.zooDefaults;
                  String source = "download_previous";
                  // A fresh inner-class adapter bound to mainActivity is built from the zoo lists
                  // as they stand on the activity at tap time.
                  mainActivity.bgAdapter = mainActivity.new BackgroundAdapter(icons, files, defaults, source);
                  mainActivity.bgRecyclerView.setAdapter(mainActivity.bgAdapter);
                  mainActivity.bgAdapter.getClass();
                  mainActivity.bgAdapter.notifyDataSetChanged();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            return;
         default:
            PhotoClubActivity photoClubActivity = (PhotoClubActivity)host;
            int previousIndex = photoClubActivity.categoryIndex;
            if (previousIndex != 10) {
               // Example: leaving category 6 greys child 4. There is no bounds check here. If that
               // child is missing, setTextColor fails on null, the exception is logged and nothing
               // below runs, so categoryIndex keeps its old value.
               try {
                  // Tab labels sit two positions below their category index
                  ((TextView)tabs.getChildAt(previousIndex - 2)).setTextColor(photoClubActivity.getResources().getColor(R.color.disable_text));
                  photoClubActivity.categoryIndex = 10;
                  selectedLabel.setTextColor(photoClubActivity.getResources().getColor(R.color.bg_color));
                  // The recycler's visibility is left as it is; only its scroll position resets.
                  photoClubActivity.bgRecycler.scrollToPosition(0);
                  photoClubActivity.getApplicationContext();
                  photoClubActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                  photoClubActivity.bgRecycler.setLayoutManager(photoClubActivity.gridLayoutManager);
                  Integer[] thumbnails = BackgroundAssets.loveThumbnails;
                  ArrayList<String> paths = photoClubActivity.lovePaths;
                  String source = "download_previous";
                  photoClubActivity.backgroundAdapter = photoClubActivity.new BackgroundAdapter(thumbnails, paths, photoClubActivity.loveDefaults, source);
                  photoClubActivity.bgRecycler.setAdapter(photoClubActivity.backgroundAdapter);
                  photoClubActivity.backgroundAdapter.getClass();
                  photoClubActivity.backgroundAdapter.notifyDataSetChanged();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

      }
   }

   public MainOrPhotoClubTabListener(app.base.BaseActivity target, LinearLayout layout, TextView label, int type) {
      this.type = type;
      this.target = target;
      this.layout = layout;
      this.label = label;
   }
}
