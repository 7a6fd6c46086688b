/*
 * Blurs the image in the collage session's selected cell when the user lets go of the blur seek
 * bar. It then shows the result both as the activity's background image and in the collage
 * fragment's result view, and marks the background as coming from the gallery.
 */
package app.collage.listeners;

import android.graphics.Bitmap;

import com.velradex.backgroundchanger.eraser.DiscreteSeekBar;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import app.background.MediaUtils;

/**
 * on blur progress changed
 */
public final class BlurSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {
    public final PhotoCollageEditActivity activity;

    public BlurSeekBarListener(PhotoCollageEditActivity photoCollageEditActivity) {
        this.activity = photoCollageEditActivity;
    }

    @Override
    public final void onStartTrackingTouch() {
    }

    @Override
    public final void onProgressChanged(int i) {
    }

    /**
     * The blur runs only when the touch ends, not on each progress step, because onProgressChanged
     * is empty.
     */
    @Override
    public final void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        try {

            // The progress is stored before blurring, so it stays updated even when blurBitmap
            // returns null.
            activity.blurProgress = discreteSeekBar.getProgress();
            final Bitmap bmp = PhotoCollageEditActivity.blurBitmap
                    (activity.collageSession.images.get(activity.collageSession.selectedIndex),
                            activity.blurProgress);

            // A null result leaves the background, the gallery flag and the shared bitmap
            // untouched.
            if (bmp!=null) {
                activity.binding.backgroundImage.setImageBitmap(bmp);
                activity.galleryBackground = true;
                // The fragment's own background view shows the blur between the cells; its picture
                // branch shows it again when a layout pick builds the fragment anew.
                MediaUtils.stickerBitmap = bmp;
                activity.collageFragment.resultImage.setImageBitmap(bmp);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
