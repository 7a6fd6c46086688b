package handlers;

import android.view.View;

import com.velradex.backgroundchanger.eraser.DownloadStickerFragment;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import android.widget.Toast;

import java.util.HashMap;

import app.ads.util.NetworkChecker;
import app.background.DispatchRunnable;
import app.listeners.LoginFailureListener;
import app.listeners.NotificationResetListener;
import app.dispatch.DispatchTask;

/**
 * The one WatchVideoClickListener (also written u8./video./actions. at its call sites). kind picks
 * the target's type: 1 DownloadStickerFragment (the "watch video" button of the sticker pack
 * dialog), 2 LoginActivity (stop notification alerts), 3 ShareActivity (the expand button), 5 PipEditActivity (the edit tab of the filter panel). Other areas add their kinds here.
 */
public final class WatchVideoClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public WatchVideoClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                DownloadStickerFragment fragment = (DownloadStickerFragment) target;
                try {
                    if (fragment.downloadDialog != null && fragment.downloadDialog.isShowing()) {
                        fragment.downloadDialog.dismiss();
                    }
                    // The rewarded ad (or its loading dialog) comes next.
                    new DispatchRunnable(fragment, 0).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                // LoginActivity's "stop anyway": the alert flag is stored as "false" (the opposite of
                // LoginActivity.enableNotificationAlerts); on success the switch goes off.
                LoginActivity activity = (LoginActivity) target;
                try {
                    activity.notificationStopDialog.dismiss();
                    HashMap<String, Object> obj = new HashMap<>();
                    obj.put(activity.currentUser.getUid(), "false");
                    activity.firestore.collection("notification_alerts").document(activity.currentUser.getUid()).set(obj)
                            .addOnSuccessListener(new NotificationResetListener(activity))
                            .addOnFailureListener(new LoginFailureListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                // The share screen's expand button: the image opens in the full-screen viewer.
                ShareActivity shareActivity = (ShareActivity) target;
                view.post(new DispatchTask(shareActivity, 2));
                return;
            }
            case 5: {
                PipEditActivity activity = (PipEditActivity) target;
                try {
                    // The reverse of ViewActionClickListener's PIP branch: the edit bar and the
                    // adjustment sliders show, the filter list hides.
                    activity.editBar.setVisibility(View.VISIBLE);
                    activity.filtersBar.setVisibility(View.INVISIBLE);
                    activity.editLinearLayout.setVisibility(View.VISIBLE);
                    activity.filtersRecycler.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
