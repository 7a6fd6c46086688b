/*
 * Dismisses the loading dialog of the DownloadStickerFragment held as target when the bound view
 * is clicked.
 */
package listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.DownloadStickerFragment;

/**
 * kind 1: the close button of DownloadStickerFragment's "loading video" dialog closes it.
 */
public final class FragmentClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public FragmentClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DownloadStickerFragment fragment = (DownloadStickerFragment) target;
        try {
            // A dialog that was never created or is already hidden is left alone, so repeated taps
            // do nothing; a failed cast or dismiss is only logged.
            if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
