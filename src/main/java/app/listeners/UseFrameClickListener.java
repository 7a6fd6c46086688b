/*
 * Dispatches a tap to one of ten screens by the action number, with each branch casting the owner
 * to its own screen type. Numbers 0 to 9 each pick a named branch, and any other value falls to
 * the picture-in-picture text color tools. Some branches match CloseClickListener under other
 * numbers: the crop start is under 8, and the photo picker here uses request code 1. In branches
 * without a try block, a mismatched owner's ClassCastException leaves onClick.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import app.base.BaseActivity;
import app.dorveto.ActionRunner;
import app.tasks.DelayedTask;

public final class UseFrameClickListener implements View.OnClickListener {
    public final int action;
    public final BaseActivity owner;

    public UseFrameClickListener(BaseActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        int action = this.action;
        BaseActivity owner = this.owner;

        switch (action) {
            case 4:
                LoginActivity activity = (LoginActivity) owner;

                activity.logoutDialog.dismiss();

                return;

            case 5:
                PhotoClubActivity mainActivity = (PhotoClubActivity) owner;
                try {
                    // Takes the active overlay out of edit mode when there is one; otherwise the
                    // tap does nothing.
                    if (mainActivity.activeOverlay != null) {
                        mainActivity.activeOverlay.setInEdit(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 1:
                Echo echoActivity = (Echo) owner;
                try {
                    Intent intent = new Intent(echoActivity.getApplicationContext(),
                            PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    // The picker result returns to the Echo screen under request code 1, with
                    // from_main set to true as in the other picker launch.
                    echoActivity.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 2:
                FavoritesActivity favoritesActivity = (FavoritesActivity) owner;
                favoritesActivity.finish();
                return;

            case 8:
                CropImageActivity cropActivity = (CropImageActivity) owner;
                cropActivity.progressView.setVisibility(View.VISIBLE);
                cropActivity.runCrop();

                return;

            case 3:
                FiltersActivity filtersActivity = (FiltersActivity) owner;
                if ((filtersActivity.progressDialog != null) && (filtersActivity.progressDialog.isShowing())) {
                    filtersActivity.progressDialog.dismiss();
                }
                filtersActivity.onBackPressed();
                return;

            case 6:
                ShareActivity shareActivity = (ShareActivity) owner;
                // DelayedTask with 4 runs on the main looper after 100 ms; CloseClickListener
                // action 4 posts an ActivityTask for the same screen instead.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(shareActivity,4), 100L);

                return;

            case 7:
                PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) owner;
                try {
                    // INVISIBLE keeps the toolbar's space in the layout, while GONE removes the
                    // hint entirely.
                    photoCollageEditActivity.toolbarView.setVisibility(View.INVISIBLE);
                    photoCollageEditActivity.panelView.setVisibility(View.VISIBLE);
                    photoCollageEditActivity.hintView.setVisibility(View.GONE);
                    photoCollageEditActivity.footerView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 0:
                CreationShareActivity creationShareActivity = (CreationShareActivity) owner;
                // ActionRunner with 4 runs on the main looper after 100 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new ActionRunner(creationShareActivity,4), 100L);
                return;


            case 9:
                EchoActivity echoActivity1 = (EchoActivity) owner;
                echoActivity1.onBack(false);
                return;


            default:
                PipEditActivity pipActivity = (PipEditActivity) owner;

                try {
                    // Shows the color tools of the text decoration card, hides the size and font
                    // panels, and sets both seek bars to the colors stored in textSettings, so the
                    // panel opens on the last chosen text and shadow colors.
                    pipActivity.textDecorateCard.setVisibility(View.VISIBLE);
                    pipActivity.textColorLayout.setVisibility(View.VISIBLE);
                    pipActivity.textSizeLayout.setVisibility(View.GONE);
                    pipActivity.textFontLayout.setVisibility(View.GONE);

                    pipActivity.textColorSeekBar.setProgress(pipActivity.textSettings.textColor);
                    pipActivity.shadowColorSeekBar.setProgress(pipActivity.textSettings.shadowColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
        }
    }



}
