/*
 * Writes a caller-chosen display-cutout mode into window layout parameters.
 */
package app.device;

import android.view.WindowManager;

public final class CutoutModeSetter {
  public static void setCutoutMode(WindowManager.LayoutParams attrs, int mode) {
    attrs.layoutInDisplayCutoutMode = mode;
  }
}
