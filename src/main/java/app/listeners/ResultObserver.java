/*
 * Receives the erase screen's background result as a pair of output file and exception. It shows
 * the loading view on subscription. In onNext it returns either the produced file or the failure
 * to the calling screen through setResult and finishes the erase screen. On a stream error it
 * hides the loading view.
 */
package app.listeners;

import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.EraseActivity;

import java.io.File;

import io.reactivex.rxjava3.observers.DisposableObserver;

public final class ResultObserver extends DisposableObserver<Pair<File, Exception>> {
    public final EraseActivity activity;

    public ResultObserver(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        try {
            this.activity.loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(Pair<File, Exception> resultFile) {
        Intent intent;
        try {
            intent = new Intent();
            File file = resultFile.first;
            try {
                if (file != null) {
                    intent.putExtra("erase_path", file.getAbsolutePath());
                    // -1 is Activity.RESULT_OK; the caller reads the saved image path from the
                    // erase_path extra.
                    this.activity.setResult(-1, intent);
                    this.activity.finish();
                } else {
                    // When the file is null, the exception is returned with code 3680 under
                    // "CUTOUT_EXTRA_RESULT" and the activity is finished.
                    Exception exception = resultFile.second;
                    try {
                        Intent errorIntent = new Intent();
                        // The exception is stored as a Serializable extra, which works because
                        // Exception is Serializable.
                        errorIntent.putExtra("CUTOUT_EXTRA_RESULT", exception);
                        this.activity.setResult(3680, errorIntent);
                        this.activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        // Only the loading view is reset here; the activity stays open and no result is set.
        throwable.printStackTrace();
        try {
            this.activity.loadingView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
    }

}
