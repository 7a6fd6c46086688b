package handlers;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

/**
 * Tab click listener; kind picks the screen.
 * Kind 5: PhotoClubActivity's background tab opens the background panel (zoom in, panelState 1)
 * or closes it again (zoom out, panelState 3), as back does.
 */
public final class TabClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public TabClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5:
            default: {
                PhotoClubActivity activity = (PhotoClubActivity) target;
                try {
                    if (activity.panelState == 1) {
                        activity.bgOptionsLayout.startAnimation(activity.zoomOutAnim);
                        activity.bgOptionsLayout.setVisibility(View.INVISIBLE);
                        activity.panelState = 3;
                        activity.panelVisible = false;
                    } else {
                        activity.hideTextOptions();
                        activity.bgOptionsLayout.setVisibility(View.VISIBLE);
                        activity.bgOptionsLayout.startAnimation(activity.zoomInAnim);
                        activity.panelState = 1;
                        activity.panelVisible = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
