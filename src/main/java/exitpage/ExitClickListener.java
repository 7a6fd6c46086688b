package exitpage;

import android.view.View;

import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;

/**
 * Exit page taps; kind selects the view. Kinds 0 and 1: the "rate us" text and its layout open the
 * rate dialog. Kind 3: the dialog's close button dismisses it.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final ExitActivity activity;
    public final int kind;

    public ExitClickListener(ExitActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
                activity.showRateDialog();
                return;
            case 3:
                try {
                    if (activity.rateDialog != null && activity.rateDialog.isShowing()) {
                        activity.rateDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }
}
