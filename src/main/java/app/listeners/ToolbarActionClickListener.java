/*
 * Dispatches a toolbar click to one of ten actions by actionId, most tied to one activity type.
 * The actions cover dismissing a share dialog, switching Echo from its filters bar to its edit
 * bar, and starting the stickers or eraser screens for a result. They also open two store listings
 * with a web fallback, show the collage font picker, toggle cropping flip, toggle EchoActivity's
 * bottom panel, or call PipEditActivity.onBack. Every numbered case wraps its work in its own try
 * and only logs failures. The default case has no try.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageView;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

/**
 * Click listener whose action is chosen by the action id; each id belongs to one hosting activity,
 * except 5, which takes any host.
 */
public final class ToolbarActionClickListener implements View.OnClickListener {

    /**
     * The action id picks the branch. The host must be the activity type that branch casts to (5
     * casts none and takes any host). The cast sits outside each try, so a mismatched host throws
     * ClassCastException out of onClick.
     */
    public final int actionId;
    public final app.base.BaseActivity host;

    public ToolbarActionClickListener(app.base.BaseActivity host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        int id = actionId;
        switch (id) {
            case 0:
                CreationShareActivity activity = (CreationShareActivity) host;
                try {
                    // Both checks keep dismiss from running on an absent or already hidden dialog;
                    // anything dismiss throws is logged.
                    if (activity.dialog != null && activity.dialog.isShowing()) {
                        activity.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                Echo activity2 = (Echo) host;
                try {
                    // The filters recycler is removed from layout with GONE, while the filters bar
                    // only turns INVISIBLE and keeps its space.
                    activity2.filtersBar.setVisibility(View.INVISIBLE);
                    activity2.editBar.setVisibility(View.VISIBLE);
                    activity2.editLinearLayout.setVisibility(View.VISIBLE);
                    activity2.filtersRecycler.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                FiltersActivity activity3 = (FiltersActivity) host;

                try {
                    Context appContext = activity3.getApplicationContext();
                    Intent intent = new Intent(appContext, StickersActivity.class);
                    // Uses the same request code 1000 as the sticker launch from FramesActivity in
                    // ItemActionClickListener.
                    activity3.startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                FramesActivity activity4 = (FramesActivity) host;
                // With no erased bitmap yet, only the no_picture toast is shown and EraseActivity
                // is not started.
                if(activity4.erasedBitmap != null) {
                    try {
                        // The bitmap itself passes through the static field on EraseActivity, so
                        // only its width and height travel as intent extras.
                        EraseActivity.pendingBitmap = activity4.erasedBitmap;
                        Context appContext = activity4.getApplicationContext();
                        Intent intent = new Intent(appContext, EraseActivity.class);
                        intent.putExtra("bb_width", activity4.erasedBitmap.getWidth());
                        intent.putExtra("bb_height", activity4.erasedBitmap.getHeight());
                        // Request code 100 marks the erase result, separate from 1000 for
                        // stickers.
                        activity4.startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity4.getApplicationContext(), activity4.getString(R.string.no_picture), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                Launcher activity5 = (Launcher) host;
                // the web store link is tried second, before the no-app toast
                try {
                    // The market scheme is tried first. Only ActivityNotFoundException leads to
                    // the web URL; any other exception from the first start skips the fallback and
                    // reaches the outer catch.
                    try {
                        Uri uri = Uri.parse("market://details?id=com.example.suggestedapp");
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(uri);
                        activity5.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.suggestedapp");
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(uri);
                            activity5.startActivity(intent);
                        } catch (ActivityNotFoundException retryException) {
                            retryException.printStackTrace();
                            // Reached only when neither the store app nor any browser can handle
                            // the view intent.
                            Toast.makeText(activity5.getApplicationContext(), activity5.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Launcher's drawer tile ad5 and ShareActivity's app_image_5 both open this listing.
                app.base.BaseActivity activity6 = host;
                // the web store link is tried second, before the no-app toast
                try {
                    // Same two-step lookup as case 4 with another package id, started from
                    // whichever activity hosts the listener.
                    try {
                        Uri uri = Uri.parse("market://details?id=com.example.featuredapp");
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(uri);
                        activity6.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();

                        try {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp");
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(uri);
                            activity6.startActivity(intent);
                        } catch (ActivityNotFoundException retryException) {
                            retryException.printStackTrace();
                            Toast.makeText(activity6.getApplicationContext(), activity6.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                PhotoCollageEditActivity activity7 = (PhotoCollageEditActivity) host;
                try {
                    // If this layout has no font_recycler_view, the lookup returns null and the
                    // next call throws before any panel changes.
                    RecyclerView fontRecycler = activity7.findViewById(R.id.font_recycler_view);
                    activity7.getApplicationContext();
                    // The no-argument wrapper leaves the column count to its default, unlike the
                    // 5-column grids in TabClickListener5.
                    GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper();
                    fontRecycler.setLayoutManager(layoutManager);
                    // A new FontAdapter replaces any earlier one on every click.
                    activity7.fontAdapter = activity7.new FontAdapter();

                    fontRecycler.setAdapter(activity7.fontAdapter);
                    // The font panel and its header are shown and the options panel and its header
                    // hidden, so only one panel is visible.
                    activity7.fontPanel.setVisibility(View.VISIBLE);
                    activity7.optionsPanel.setVisibility(View.GONE);
                    activity7.optionsPanelHeader.setVisibility(View.GONE);
                    activity7.fontPanelHeader.setVisibility(View.VISIBLE);
                    RecyclerView.Adapter adapter = activity7.fontAdapter;
                    // A null textSettings throws here. The exception is only logged, after the
                    // font panel is already shown and the options panel hidden.
                    if(adapter != null) {
                        // The current font index is copied from the text settings before the
                        // adapter is told to refresh.
                        activity7.fontIndex = activity7.textSettings.fontIndex;
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                CropImageActivity activity8 = (CropImageActivity) host;
                try {
                    CropImageView cropView = activity8.cropImageView;
                    // toggle the flag and lay the image out again for the current size
                    cropView.flipEnabled = !cropView.flipEnabled;
                    // The image is laid out again at the view's current width and height so the
                    // toggled flag takes effect at once.
                    cropView.updateImageLayout(cropView.getWidth(), cropView.getHeight(), true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 8:
                EchoActivity activity9 = (EchoActivity) host;
                try {
                    // columnCount doubles as panel state: 2 means the top category panel is open,
                    // and it is slid out and hidden before the bottom panel toggles.
                    if (activity9.columnCount == 2) {
                        activity9.topPanelOpen = false;
                        activity9.categoryRecycler.startAnimation(activity9.slideAnimation);
                        activity9.categoryRecycler.setVisibility(View.INVISIBLE);
                    }
                    // Flips the bottom panel flag. For example, false becomes true: the panel
                    // slides in and columnCount stays 6.
                    boolean opening = !activity9.bottomPanelOpen;
                    activity9.bottomPanelOpen = opening;
                    // Set before the branch; closing overwrites it with 4, so an open bottom panel
                    // leaves 6 and a closed one leaves 4.
                    activity9.columnCount = 6;
                    if (opening) {
                        activity9.bottomRecycler.startAnimation(activity9.slideInAnimation);
                        activity9.bottomRecycler.setVisibility(View.VISIBLE);
                    } else {
                        activity9.bottomRecycler.startAnimation(activity9.slideAnimation);
                        activity9.bottomRecycler.setVisibility(View.INVISIBLE);
                        activity9.columnCount = 4;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any id outside 0 to 8 lands here. There is no try, so exceptions from onBack
                // propagate out of onClick.
                PipEditActivity activity10 = (PipEditActivity) host;
                activity10.onBack(false);
        }
    }
}
