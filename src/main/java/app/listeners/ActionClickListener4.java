/*
 * Handles clicks for several screens with one class: the type code given to the constructor picks
 * the branch of onClick, and target is cast to the activity that branch expects. The two values
 * must agree, or the cast throws ClassCastException. The branches swap panel visibility, start a
 * crop screen or a photo picker for a result, open a store listing with a web fallback, or close
 * the crop screen. Most branches catch and print their exceptions, so a failure leaves the screen
 * as it was instead of crashing.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.background.MediaUtils;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageOptions;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageView;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import java.io.File;

public final class ActionClickListener4 implements View.OnClickListener {

    /**
     * Host activity whose runtime class must match the branch chosen by type.
     */
    public final app.base.BaseActivity target;
    /**
     * Branch selector: 0 blending, 1 Echo, 2 filters, 3 frames, 4 launcher, 5 share, 6 collage
     * edit, and any other value treats target as the crop screen. For example, type 9 with a
     * Launcher target fails the cast in the default branch.
     */
    public final int type;

    public ActionClickListener4(app.base.BaseActivity target, int type) {
        this.type = type;
        this.target = target;

    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                BlendingActivity blendingActivity = ((BlendingActivity) target);
                int defaultIndex = BlendingActivity.MODE_DEFAULT;
                // Unlike the other branches, this call has no try block, so any exception it
                // throws reaches the caller.
                blendingActivity.deselectStickers();
                return;
            }

            case 1: {
                Echo echo = (Echo) target;
                int nothing = Echo.CLICK_NONE;
                try {
                    // Swaps the edit controls for the filter controls. INVISIBLE keeps editBar's
                    // space in the layout, while GONE removes editLinearLayout from it.
                    echo.editBar.setVisibility(View.INVISIBLE);
                    echo.filtersBar.setVisibility(View.VISIBLE);
                    echo.editLinearLayout.setVisibility(View.GONE);
                    echo.filtersRecycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case 2: {
                FiltersActivity filtersActivity = (FiltersActivity) target;
                int nothing = FiltersActivity.DEFAULT_MODE;
                try {
                    // Sets a static flag that stays true for the rest of the process, not just for
                    // this screen.
                    MediaUtils.isPremium = true;
                    Intent intent2 = new Intent();
                    // The crop source is appDirectory followed by "/savedImage.jpg". Nothing here
                    // checks that the file exists.
                    Uri uri = Uri.fromFile(new File(filtersActivity.appDirectory + "/savedImage" + ".jpg"));
                    CropImageOptions options = new CropImageOptions();
                    options.guidelines = CropImageView.Guidelines.ON;
                    // A 1:1 starting ratio. Because fixAspectRatio is false, the user can still
                    // change the ratio in the crop screen.
                    options.aspectRatioX = 1;
                    options.aspectRatioY = 1;
                    options.fixAspectRatio = false;

                    options.validate();
                    options.validate();
                    intent2.setClass(filtersActivity, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The source and options travel inside one bundle under
                    // CROP_IMAGE_EXTRA_BUNDLE, so the crop screen must read these same three keys.
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
                    intent2.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    // The result comes back to FiltersActivity with request code 203, which its
                    // result handling must match.
                    filtersActivity.startActivityForResult(intent2, 203);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }

            case 3: {
                FramesActivity framesActivity = (FramesActivity) target;
                int defaultTag = FramesActivity.DEFAULT_TAG;

                try {
                    // The frames list is hidden before the picker opens, so it isn't still showing
                    // when the user returns.
                    if (framesActivity.framesListLayout.getVisibility() == View.VISIBLE) {
                        framesActivity.framesListLayout.setVisibility(View.INVISIBLE);
                    }

                    Intent intent = new Intent(framesActivity.getApplicationContext(), PhotoSelectionActivity.class);
                    // The from_main flag goes with the request, and the picked photo returns with
                    // request code 1.
                    intent.putExtra("from_main", true);
                    framesActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case 4: {
                Launcher launcher = (Launcher) target;
                boolean permissionsGranted = Launcher.permissionsGranted;
                // tries the store link, then the web store link; only a second missing app is reported to the user
                try {
                    Uri marketUri = Uri.parse("market://details?id=org.example.notebook");
                    Intent visitIntent = new Intent(Intent.ACTION_VIEW);
                    visitIntent.setData(marketUri);
                    launcher.startActivity(visitIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    try {
                        Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=org.example.notebook");
                        Intent visitIntent = new Intent(Intent.ACTION_VIEW);
                        visitIntent.setData(marketUri);
                        launcher.startActivity(visitIntent);
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                        // Reached only when both the market and the https intents find no handler.
                        Toast.makeText(launcher.getApplicationContext(), launcher.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case 5: {
                ShareActivity shareActivity = (ShareActivity) target;
                int defaultIndex = ShareActivity.SHARE_RESULT_NONE;
                // tries the store link, then the web store link; only a second missing app is reported to the user
                try {
                    // Same two-step store launch as the launcher branch, but for a different app
                    // id.
                    Uri marketUri = Uri.parse("market://details?id=org.example.greetingcards");
                    Intent visitIntent = new Intent(Intent.ACTION_VIEW);
                    visitIntent.setData(marketUri);
                    shareActivity.startActivity(visitIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    try {
                        Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=org.example.greetingcards");
                        Intent visitIntent = new Intent(Intent.ACTION_VIEW);
                        visitIntent.setData(marketUri);
                        shareActivity.startActivity(visitIntent);
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                        Toast.makeText(shareActivity.getApplicationContext(), shareActivity.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case 6: {
                PhotoCollageEditActivity editActivity = (PhotoCollageEditActivity) target;
                int nothing = PhotoCollageEditActivity.DEFAULT_INDEX;

                try {
                    editActivity.openPanel.setVisibility(View.VISIBLE);
                    editActivity.closedPanel.setVisibility(View.GONE);
                    editActivity.openPanelBar.setVisibility(View.VISIBLE);
                    editActivity.closedPanelBar.setVisibility(View.GONE);
                    // The slider shows ten times the layer scale, so a scale of 1.5 puts the
                    // slider at 15.
                    editActivity.slider.setValue(10f * editActivity.collageLayer.scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            default: {
                CropImageActivity cropImageActivity = (CropImageActivity) target;
                int rc = CropImageActivity.DEFAULT_INDEX;
                // Not guarded by try, so a target that is not a CropImageActivity throws at the
                // cast above.
                cropImageActivity.finish();
            }
        }
    }
}
