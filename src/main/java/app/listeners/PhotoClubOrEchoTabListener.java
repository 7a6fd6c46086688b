/*
 * Handles a category tab tap on one of two screens, chosen by type. Type 0 moves the photo club
 * grid to category 7 with the buildings assets. Any other value moves the echo screen's grid to
 * category 2 with the nature assets. Both branches grey the label at the previous category index
 * minus two and highlight the tapped label. They then store the new category, reset the scroll,
 * and install a new grid layout manager and adapter. A tap on the tab already selected does
 * nothing.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.BackgroundAssets;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.util.ArrayList;

public final class PhotoClubOrEchoTabListener implements View.OnClickListener {
   /**
    * Type 0 is for PhotoClubActivity and any other value for EchoActivity; the cast of the host
    * must match.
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
      switch (action) {
         case 0:
            PhotoClubActivity photoClubActivity = (PhotoClubActivity)host;
            if (photoClubActivity.categoryIndex != 7) {
               // Example: leaving category 10 greys child 8. A missing child makes setTextColor
               // fail on null; the exception is logged and categoryIndex is not updated.
               try {
                  // Tab labels sit two positions below their category index
                  ((TextView)tabs.getChildAt(photoClubActivity.categoryIndex - 2)).setTextColor(photoClubActivity.getResources().getColor(R.color.disable_text));
                  photoClubActivity.categoryIndex = 7;
                  selectedLabel.setTextColor(photoClubActivity.getResources().getColor(R.color.bg_color));
                  // The photo club grid keeps its current visibility; only its scroll position
                  // resets.
                  photoClubActivity.bgRecycler.scrollToPosition(0);
                  photoClubActivity.getApplicationContext();
                  photoClubActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                  photoClubActivity.bgRecycler.setLayoutManager(photoClubActivity.gridLayoutManager);
                  Integer[] icons = BackgroundAssets.buildingsIcons;
                  ArrayList<String> paths = photoClubActivity.buildingPaths;
                  String source = "download_previous";
                  photoClubActivity.backgroundAdapter = photoClubActivity.new BackgroundAdapter(icons, paths, photoClubActivity.buildingDefaults, source);
                  photoClubActivity.bgRecycler.setAdapter(photoClubActivity.backgroundAdapter);
                  photoClubActivity.backgroundAdapter.getClass();
                  photoClubActivity.backgroundAdapter.notifyDataSetChanged();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            break;
         default:
            // Echo's category id uses the same offset of two to find the previous label, so
            // leaving id 5 greys child 3.
            EchoActivity echoActivity = (EchoActivity)host;
            int previousId = echoActivity.categoryId;
            if (previousId != 2) {
               // A missing label stops the switch here too, before categoryId changes.
               try {
                  ((TextView)tabs.getChildAt(previousId - 2)).setTextColor(echoActivity.getResources().getColor(R.color.disable_text));
                  echoActivity.categoryId = 2;
                  selectedLabel.setTextColor(echoActivity.getResources().getColor(R.color.bg_color));
                  echoActivity.categoryRecycler.scrollToPosition(0);
                  echoActivity.getApplicationContext();
                  echoActivity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                  echoActivity.categoryRecycler.setLayoutManager(echoActivity.gridLayoutManager);
                  Integer[] icons = BackgroundAssets.natureIcons;
                  ArrayList<String> fileNames = echoActivity.fileNameList;
                  ArrayList<String> history = echoActivity.historyNames;
                  String source = "download_previous";
                  // ImageAdapter is an inner class of EchoActivity that also takes the activity as
                  // an argument, along with the nature file names and history names.
                  echoActivity.categoryAdapter = echoActivity.new ImageAdapter(echoActivity, icons, fileNames, history, source);
                  echoActivity.categoryRecycler.setAdapter(echoActivity.categoryAdapter);
                  echoActivity.categoryAdapter.getClass();
                  echoActivity.categoryAdapter.notifyDataSetChanged();
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
      }

   }

   public PhotoClubOrEchoTabListener(app.base.BaseActivity target, LinearLayout layout, TextView label, int type) {
      this.type = type;
      this.target = target;
      this.layout = layout;
      this.label = label;
   }
}
