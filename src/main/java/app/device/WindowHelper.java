/*
 * Static helpers that each apply one platform setting: the music stream's minimum volume, the
 * accessibility heading flag and short-edge cutout layout.
 */
package app.device;

import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;

// Wrappers for platform calls introduced in API level 28.
public final class WindowHelper {
    /**
     * Always queries STREAM_MUSIC, whatever stream the caller plays on.
     */
    public static int getMinStreamVolume(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public static void markAsHeading(View view) {
        view.setAccessibilityHeading(true);
    }

    public static void enableShortEdgeCutout(WindowManager.LayoutParams attrs) {
        // Lets window content extend into cutouts on the screen's short edges.
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
