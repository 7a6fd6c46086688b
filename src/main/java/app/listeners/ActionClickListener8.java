/*
 * Routes one click to one of eight screens: the int given at construction picks a switch branch,
 * and the stored activity is cast to the class that branch expects. Depending on the branch it
 * posts a delayed runnable, dismisses a dialog, starts the account-deletion flow behind a progress
 * dialog, swaps panel visibility, checks typed text or triggers back navigation. Several branches
 * catch and print any exception, but every cast runs before its try block, so an activity of the
 * wrong class still throws ClassCastException.
 */
package app.listeners;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import background.DeleteAccountTask;
import creation.CreationShareRunnable;
import share.ShareRunnable;
import tasks.TaskCallback;
import app.ads.util.NetworkChecker;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

public final class ActionClickListener8 implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 6 have their own case, and any other value,
     * including a negative one, reaches the PipEditActivity branch. The caller must pair each
     * value with the matching activity subclass.
     */
    public final int type;
    /**
     * Held as the common AppCompatActivity type and narrowed per branch, so one listener class
     * serves every screen.
     */
    public final AppCompatActivity target;

    public ActionClickListener8(AppCompatActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        AppCompatActivity target = this.target;
        CreationShareActivity creationShareActivity;
        FiltersActivity filtersActivity;
        LoginActivity loginActivity;
        ShareActivity shareActivity;
        PhotoCollageEditActivity photoCollageEditActivity;
        EchoActivity echoActivity;
        ExitActivity exitActivity;
        PipEditActivity pipEditActivity;
        switch (type) {
            case 0:
                creationShareActivity = (CreationShareActivity) target;
                // A new main-looper Handler delays the runnable by 100 ms. The click returns at
                // once and the runnable does its work afterwards. The Handler is not kept, so this
                // post can't be cancelled through this listener.
                new Handler(Looper.getMainLooper()).postDelayed(new CreationShareRunnable(creationShareActivity, 4), 100L);
                return;
            case 1:
                filtersActivity = (FiltersActivity) target;
                try {
                    // The cancel dialog's "no" (NavigationClickListener kind 2 shows it in
                    // progressDialog). Only a dialog that exists and is showing is dismissed. A
                    // null or hidden dialog is left alone.
                    android.app.Dialog loadingDialog = filtersActivity.progressDialog;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        filtersActivity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                loginActivity = (LoginActivity) target;
                try {
                    // The confirmation dialog is dismissed before the network check, so it closes
                    // whether or not the device is online. If deleteAccountDialog is null, the
                    // catch prints the exception and nothing else in this branch runs.
                    loginActivity.deleteAccountDialog.dismiss();
                    if (NetworkChecker.isNetworkAvailable(loginActivity.getApplicationContext())) {
                        DeleteAccountTask task = new DeleteAccountTask();
                        (loginActivity.progressDialog = new ProgressDialog(loginActivity)).setCancelable(false);
                        loginActivity.progressDialog.setMessage("Deleting Account...");
                        loginActivity.progressDialog.show();
                        // TaskCallback receives both the login activity and the task, and is
                        // attached with addListener before the branch returns.
                        TaskCallback callback = new TaskCallback(4, loginActivity, task);
                        task.addListener(callback);
                    } else {
                        // Offline path: only a short toast. No task or progress dialog is created,
                        // and the confirmation dialog stays closed.
                        Toast.makeText(loginActivity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                shareActivity = (ShareActivity) target;
                new Handler(Looper.getMainLooper()).postDelayed(new ShareRunnable(shareActivity, 4), 100L);
                return;
            case 4:
                photoCollageEditActivity = (PhotoCollageEditActivity) target;
                try {
                    // Leaves the adjust panel and restores both toolbars. adjustLayout only turns
                    // INVISIBLE and keeps its space, while colorLayout goes GONE and frees it.
                    photoCollageEditActivity.adjustLayout.setVisibility(View.INVISIBLE);
                    photoCollageEditActivity.mainToolbar.setVisibility(View.VISIBLE);
                    photoCollageEditActivity.bottomToolbar.setVisibility(View.VISIBLE);
                    photoCollageEditActivity.colorLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 5:
                echoActivity = (EchoActivity) target;
                // Null text does nothing at all. Whitespace-only text such as three spaces trims
                // to length 0 and gets the toast, and the dialog stays open.
                if (echoActivity.textInput.getText() != null) {
                    if (echoActivity.textInput.getText().toString().trim().length() == 0) {
                        Toast.makeText(echoActivity.getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
                    } else {
                        // When editing existing text that hasn't changed, the dialog closes with
                        // false and the preview is not touched. Otherwise the preview is updated
                        // (false when editing, true for new text) and the dialog closes with true.
                        if (echoActivity.isTextEditing) {
                            if (!echoActivity.textChanged) {
                                echoActivity.closeTextDialog(false);
                                return;
                            }
                            echoActivity.updatePreviewText(false);
                        } else {
                            echoActivity.updatePreviewText(true);
                        }
                        echoActivity.closeTextDialog(true);
                    }
                }
                return;
            case 6:
                exitActivity = (ExitActivity) target;
                try {
                    // If onBackPressed throws, the prompt runnable is not removed. A failure in the
                    // removal itself is caught separately.
                    exitActivity.onBackPressed();
                    try {
                        exitActivity.promptHandler.removeCallbacks(exitActivity.promptRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                // Reached for every type other than 0 to 6.
                pipEditActivity = (PipEditActivity) target;
                try {
                    // The frames and blur panels are hidden only if they are visible. The filters
                    // panel then slides up and the main layout is hidden.
                    if (pipEditActivity.framesRecyclerLayout.getVisibility() == 0) {
                        pipEditActivity.framesRecyclerLayout.setVisibility(View.INVISIBLE);
                    }
                    if (pipEditActivity.blurRelLayout.getVisibility() == 0) {
                        pipEditActivity.blurRelLayout.setVisibility(View.INVISIBLE);
                    }
                    pipEditActivity.filtersLayout.setVisibility(View.VISIBLE);
                    // filtersLayout is made visible before its zoom animation starts, so the
                    // animation is drawn, and only then is the main layout hidden.
                    pipEditActivity.filtersLayout.startAnimation(pipEditActivity.zoomEnterAnim);
                    pipEditActivity.mainLayout.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
