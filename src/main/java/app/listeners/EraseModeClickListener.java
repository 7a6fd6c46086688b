/*
 * Handles a click on the manual-erase control. When manualIcon is not yet activated, it sets the
 * draw view's action to MANUAL_CLEAR, shows the seek bar layout, activates the manual icon and
 * deactivates the restore icon, and recolors both icon and label pairs. It also turns off pan,
 * zoom and rotation in the gesture layout. A click while manual mode is already active does
 * nothing.
 */
package app.listeners;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.view.DrawView;

// Switches the erase screen to manual clearing and disables gestures on the image.
public final class EraseModeClickListener implements View.OnClickListener {
    public final EraseActivity activity;
    public final TextView manualLabel;
    public final TextView restoreLabel;
    public final ImageView manualIcon;
    public final ImageView restoreIcon;

    public EraseModeClickListener(ImageView manualIcon, ImageView restoreIcon,
                                  TextView manualLabel, TextView restoreLabel,
                                  EraseActivity activity) {
        this.activity = activity;
        this.manualIcon = manualIcon;
        this.restoreIcon = restoreIcon;
        this.manualLabel = manualLabel;
        this.restoreLabel = restoreLabel;
    }

    @Override
    public final void onClick(View view) {
        ImageView restoreIcon = this.restoreIcon;
        TextView manualLabel = this.manualLabel;
        TextView restoreLabel = this.restoreLabel;
        EraseActivity host = this.activity;
        ImageView manualIcon = this.manualIcon;
        // manualIcon's activated state serves as the mode flag. restoreIcon is deactivated at the
        // same time, so this listener keeps the two exclusive.
        if (!manualIcon.isActivated()) {
            try {
                host.drawView.setAction(DrawView.DrawAction.MANUAL_CLEAR);
                host.seekbarLayout.setVisibility(View.VISIBLE);
                manualIcon.setActivated(true);
                restoreIcon.setActivated(false);
                // Blue marks the active mode and bg_color the inactive one; SRC_IN tints only the
                // icon's drawn shape.
                manualIcon.setColorFilter(host.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                manualLabel.setTextColor(host.getResources().getColor(R.color.blue));
                restoreIcon.setColorFilter(host.getResources().getColor(R.color.bg_color), PorterDuff.Mode.SRC_IN);
                restoreLabel.setTextColor(host.getResources().getColor(R.color.bg_color));
                // Gestures are locked in their own try, so a failure here is printed without
                // undoing the mode change above.
                try {
                    com.alexvasilkov.gestures.Settings settings = host.gestureLayout.getController().getSettings();
                    settings.setPanEnabled(false);
                    settings.setZoomEnabled(false);
                    settings.setRotationEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
