package background;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

/**
 * Click listeners of the frame editor's bottom bar. Kind 4 opens or closes the frames list above
 * the bar, with the same zoom animations the back key uses to close it.
 */
public final class FramesPanelClickListener implements View.OnClickListener {
    public final int kind;
    public final FramesActivity activity;

    public FramesPanelClickListener(FramesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4: {
                FramesActivity activity = this.activity;
                try {
                    activity.framesContainer.startAnimation(activity.buttonAnim);
                    if (activity.framesListLayout.getVisibility() == View.VISIBLE) {
                        activity.framesListLayout.startAnimation(activity.restartActivity);
                        activity.framesListLayout.setVisibility(View.INVISIBLE);
                    } else {
                        activity.framesListLayout.setVisibility(View.VISIBLE);
                        activity.framesListLayout.startAnimation(activity.refreshSliders);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
