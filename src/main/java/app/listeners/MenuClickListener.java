/*
 * Dispatches a menu tap to one of five screens by the action number. The branches go back from
 * login, forward the tap to the main screen's effects icon, post a delayed task for the online
 * frames screen, handle the exit screen's rating, or, for any action above 3, close the
 * picture-in-picture editor's confirm dialog. The owner must be of the type its branch casts to.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import app.base.BaseActivity;
import app.imaging.PermissionChecker;
import app.dorveto.ActionRunner;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final BaseActivity owner;

    public MenuClickListener(BaseActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        BaseActivity owner = this.owner;

        switch (action) {
            case 0:
                LoginActivity activity = (LoginActivity) owner;
                activity.onBackPressed();
                return;

            case 1:
                ((MainActivity) owner).effectsIcon.performClick();
                return;

            case 2:
                OnlineFramesActivity onlineFramesActivity = (OnlineFramesActivity) owner;
                // ActionRunner runs on the main looper after 100 ms.
                new Handler(Looper.getMainLooper()).postDelayed(
                        new ActionRunner(onlineFramesActivity, 6), 100L);
                return;
            case 3:
                ExitActivity exitActivity = (ExitActivity) owner;
                try {
                    // The RateClick flag is written before the rating is read, with apply, so the
                    // write completes asynchronously.
                    exitActivity.preferencesEditor = exitActivity.preferences.edit();
                    exitActivity.preferencesEditor.putBoolean("RateClick", true);
                    exitActivity.preferencesEditor.apply();

                    // With a rating of 0, showRateDialog is called, and if the dialog then reports
                    // itself showing it is dismissed.
                    if (exitActivity.rating == 0) {
                        exitActivity.showRateDialog();
                        if ((exitActivity.rateDialog == null) || !
                                exitActivity.rateDialog.isShowing()) {
                            return;
                        } else {
                            exitActivity.rateDialog.dismiss();
                            return;
                        }
                    } else if (exitActivity.rating >= 4.0) {
                        exitActivity.openStore();

                        if (exitActivity.rateDialog != null && exitActivity.rateDialog.isShowing())
                            exitActivity.rateDialog.dismiss();
                    } else {
                        // Low ratings open a feedback e-mail with device details
                        try {
                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            // On Android 11 and above the activity's own display gives real
                            // metrics, which include system bars; earlier versions use the window
                            // manager's default display.
                            if (PermissionChecker.isAndroid11OrAbove()) {
                                exitActivity.getDisplay().getRealMetrics(displayMetrics);
                            } else {
                                exitActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            }
                            int height = displayMetrics.heightPixels;
                            int width = displayMetrics.widthPixels;

                            // The body lists model, maker, OS release, device name and screen
                            // size, for example " Screen: 1080 X2340".
                            String deviceInfo = new StringBuilder(
                                    "\n Model: " + android.os.Build.MODEL + " (" + android.os.Build.MANUFACTURER + ")")
                                    .append("\n OS: " + Build.VERSION.RELEASE)
                                    .append("\n Device: " + Build.DEVICE)
                                    .append("\n Screen: " + width + " X" + height)
                                    .toString();

                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            // The message/rfc822 type limits the chooser to e-mail apps.
                            emailIntent.setType("message/rfc822");
                            String[] recipients = {"help@support.example"};
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);

                            exitActivity.startActivity(Intent.createChooser(emailIntent, "Send feedback..."));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(exitActivity.getApplicationContext(),
                                    "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            default:
                PipEditActivity pipEditActivity = (PipEditActivity) owner;
                if ((pipEditActivity.confirmDialog != null) && (pipEditActivity.confirmDialog.isShowing())) {
                    pipEditActivity.confirmDialog.dismiss();
                }
                return;
        }
    }

}
