/*
 * Puts the erase screen into zoom mode when its zoom button is tapped. The draw view gets the ZOOM
 * action and the brush seek bar is hidden. The zoom icon and label turn blue while the pan pair
 * takes the background color, and the gesture layout's controller is set up for zoom, pan and
 * rotation. The activated flags on the two icons record which mode is on.
 */
package app.listeners;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.view.DrawView;
import com.alexvasilkov.gestures.Settings;

public final class EraseModeClickListener2 implements View.OnClickListener {
    public final EraseActivity activity;
    public final ImageView zoomIcon;
    public final TextView zoomLabel;
    public final ImageView panIcon;
    public final TextView panLabel;

    public EraseModeClickListener2(ImageView zoomIcon, ImageView panIcon, TextView zoomLabel, TextView panLabel, EraseActivity activity) {
        this.activity = activity;
        this.zoomIcon = zoomIcon;
        this.zoomLabel = zoomLabel;
        this.panIcon = panIcon;
        this.panLabel = panLabel;
    }

    @Override
    public final void onClick(View v) {
        TextView zoomLabel = this.zoomLabel;
        ImageView panIcon = this.panIcon;
        TextView panLabel = this.panLabel;
        EraseActivity applicationContext = this.activity;
        ImageView zoomIcon = this.zoomIcon;
        // A tap while the zoom icon is already activated does nothing, so the colors and gesture
        // settings are applied once per switch into zoom mode.
        if (!zoomIcon.isActivated()) {
            try {
                applicationContext.drawView.setAction(DrawView.DrawAction.ZOOM);
                applicationContext.seekbarLayout.setVisibility(View.INVISIBLE);
                zoomIcon.setColorFilter(applicationContext.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
                zoomLabel.setTextColor(applicationContext.getResources().getColor(R.color.blue));
                panIcon.setColorFilter(applicationContext.getResources().getColor(R.color.bg_color), PorterDuff.Mode.SRC_IN);
                panLabel.setTextColor(applicationContext.getResources().getColor(R.color.bg_color));
                // These flags are what the check above reads on the next tap.
                zoomIcon.setActivated(true);
                panIcon.setActivated(false);
                try {
                    // Zoom goes up to 4x, a double tap zooms to 2x and overscroll is off; a
                    // failure here is caught on its own, so the mode and colors already set stay
                    // in place.
                    Settings controllerSettings = applicationContext.gestureLayout.getController().getSettings();
                    controllerSettings.setMaxZoom(4.0f);
                    controllerSettings.setMinZoom(-1.0f);
                    controllerSettings.setZoomEnabled(true);
                    controllerSettings.setPanEnabled(true);
                    controllerSettings.setRotationEnabled(true);
                    controllerSettings.setOverscrollDistance(0.0f, 0.0f);
                    controllerSettings.setDoubleTapZoom(2.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
