/*
 * Moves the erase screen's draw view up or down as its slider changes, then redraws it.
 */
package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;

public final class EraseSliderListener implements Slider.OnChangeListener {
   public final EraseActivity activity;

   public EraseSliderListener(EraseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onValueChange(Slider slider, float value, boolean fromUser) {
      EraseActivity host = this.activity;
      // The draw view may still be null before setup, and then the change is ignored.
      if (host.drawView != null) {
         // Slider value scaled by four and shifted by -150 gives the vertical offset
         int offset = (int)(slider.getValue() * 4.0F);
         // The cast truncates: value 50 gives 200 and an offset of 50, and value 37.6 gives 150
         // and an offset of 0.
         host.drawView.setYOffset(offset - 150);
         host.drawView.invalidate();
      }

   }
}
