/*
 * RxJava observer that shows the activity's frames-loader dialog when the subscription starts. On
 * each emitted item it dismisses the dialog and then either reports no connection or builds the
 * frames adapter. The error and completion callbacks do nothing.
 */
package app.listeners;

import android.app.Dialog;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;

public final class ProgressDialogCallback extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {
    public final SeasonalOnlineFramesActivity activity;

    public ProgressDialogCallback(SeasonalOnlineFramesActivity seasonalOnlineFramesActivity) {
        this.activity = seasonalOnlineFramesActivity;
    }

    @Override
    public final void onStart() {
        SeasonalOnlineFramesActivity seasonalOnlineFramesActivity = this.activity;
        Dialog dialog = seasonalOnlineFramesActivity.framesLoader.dialog;
        // A missing dialog, or one already showing, is left alone, so a second start does not show
        // it twice.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(Object obj) {
        SeasonalOnlineFramesActivity seasonalOnlineFramesActivity = this.activity;
        try {
            Dialog dialog = seasonalOnlineFramesActivity.framesLoader.dialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // loadFailed is checked first, so a failure wins even when showFrames is also set;
            // with neither set, only the dialog is dismissed.
            if (seasonalOnlineFramesActivity.loadFailed) {
                Toast.makeText(seasonalOnlineFramesActivity.getApplicationContext(), seasonalOnlineFramesActivity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else if (seasonalOnlineFramesActivity.showFrames) {
                SeasonalOnlineFramesActivity.setupFramesAdapter(seasonalOnlineFramesActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
