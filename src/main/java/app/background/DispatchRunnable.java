/*
 * Runs one of several deferred UI actions chosen by an integer kind, casting the stored target to
 * the type that kind expects. Kind 0 shows a rewarded ad for the sticker fragment or starts
 * loading one, kind 1 hides a favorites progress view, kinds 2 and 4 share through
 * CreationShareActivity and ShareActivity, kind 3 opens the keyboard for a text field, and every
 * other kind fetches the next page of approved user uploads. Callers must pair each kind with the
 * matching target type, or the cast throws ClassCastException.
 */
package app.background;

import com.google.firebase.firestore.Query;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velradex.backgroundchanger.eraser.DownloadStickerFragment;
import com.velradex.backgroundchanger.eraser.FragmentAdListener;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.ads.RewardedCallback;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment.UserUploadTask;

import app.listeners.MultiActionListener;
import app.listeners2.UserUploadErrorToastListener;
import app.listeners2.UserUploadSuccessDispatcher;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); values 0 to 4 have their own cases and any other value takes
     * the upload-paging branch.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DownloadStickerFragment stickerFragment = (DownloadStickerFragment) this.target;
                try {
                    stickerFragment.loaded = false;
                    if (stickerFragment.downloadDialog != null && stickerFragment.downloadDialog.isShowing()) {
                        stickerFragment.downloadDialog.dismiss();
                    }
                    AdsManager adsManager = BackgroundChangerApplication.instance.adsManager;
                    // Routes the ads manager's callbacks to this fragment; it is set before either
                    // show or load so whichever path follows reports back here.
                    adsManager.adsListener = new FragmentAdListener(stickerFragment);

                    // A non-null rewarded ad is ready, so it is shown at once with a content
                    // callback bound to the manager; otherwise a load is started and a loading
                    // dialog is shown in its place.
                    if (adsManager.rewardedAd != null) {
                        adsManager.rewardedAd.setFullScreenContentCallback(new RewardedCallback(adsManager));
                        adsManager.rewardedAd.show(adsManager.activity, new MultiActionListener(adsManager, 4));
                    } else {
                        // Avoids starting a second load while one is already requested.
                        if (!adsManager.loadRequested)
                            adsManager.loadRewardedAd();
                        stickerFragment.showLoadingDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                FavoriteTask task = (FavoriteTask) this.target;
                View dialogView = task.adapter.progressView;
                if (dialogView != null) {
                    dialogView.setVisibility(View.GONE);
                }
                break;
            }
            // The share target is set to 4 before shareToTarget() is called, so that call reads
            // the new value.
            case 2: {
                ((CreationShareActivity) this.target).shareTarget = 4;
                ((CreationShareActivity) this.target).shareToTarget();
                break;
            }
            case 3: {
                Echo echo = (Echo) this.target;
                InputMethodManager inputMethodManager = (InputMethodManager) echo
                        .getApplicationContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, and the keyboard request is then skipped.
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(echo.textInput, 0);
                }
                break;
            }
            case 4: {
                ((ShareActivity) this.target).shareTarget = 4;
                ((ShareActivity) this.target).shareToTarget();
                break;
            }
            default: {
                UserUploadTask userUploadTask = (UserUploadTask) this.target;
                // Fetches more only once scrollOffset has reached 20; below that the branch does
                // nothing.
                if (userUploadTask.fragment.scrollOffset >= 20) {
                    userUploadTask.fragment.progressBar.setVisibility(View.VISIBLE);
                    // Queries users whose approved field equals the string "true", newest time
                    // first, resuming after the helper cursor and taking at most 20 documents;
                    // results go to UserUploadSuccessDispatcher kind 0 and failures to
                    // UserUploadErrorToastListener.
                    userUploadTask.fragment.firestore.collection("users")
                            .whereEqualTo(
                                    "approved",
                                    Boolean.TRUE.toString()
                            )
                            .orderBy("time", Query.Direction.DESCENDING)
                            .startAfter(userUploadTask.fragment.helper)
                            .limit(20).get()
                            .addOnSuccessListener(new UserUploadSuccessDispatcher(
                                    userUploadTask.fragment, 0
                            ))
                            .addOnFailureListener(new UserUploadErrorToastListener(
                                    userUploadTask.fragment));
                    break;
                }
                break;
            }
        }
    }
}
