/*
 * On a double tap in a collage cell, marks that cell as selected in the fragment, shows the
 * matching shared bitmap in its confirmation image and opens its delete dialog.
 */
package com.velradex.backgroundchanger.eraser.collage;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.background.MediaUtils;

import app.collage.listeners.CollageListener;

public final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public final CollageListener listener;
    public final int position;

    public DoubleTapListener(CollageListener listener, MediaUtils.FrameMode frameMode, int i) {
        this.listener = listener;
        this.position = i;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        // The cast assumes the listener is a SuperFragment; any other CollageListener would throw
        // ClassCastException.
        SuperFragment superFragment = (SuperFragment) this.listener;
        superFragment.selectedPosition = this.position;
        // Positions 1 to 8 follow the same cell-to-bitmap order as SuperFragment.onResume; any
        // other position leaves confirmImage showing its previous bitmap.
        switch (superFragment.selectedPosition) {
            case 1:
                superFragment.confirmImage.setImageBitmap(MediaUtils.originalBitmap);
                break;
            case 2:
                superFragment.confirmImage.setImageBitmap(MediaUtils.maskBitmap);
                break;
            case 3:
                superFragment.confirmImage.setImageBitmap(MediaUtils.resultBitmap);
                break;
            case 4:
                superFragment.confirmImage.setImageBitmap(MediaUtils.backgroundBitmap);
                break;
            case 5:
                superFragment.confirmImage.setImageBitmap(MediaUtils.foregroundBitmap);
                break;
            case 6:
                superFragment.confirmImage.setImageBitmap(MediaUtils.previewBitmap);
                break;
            case 7:
                superFragment.confirmImage.setImageBitmap(MediaUtils.thumbBitmap);
                break;
            case 8:
                superFragment.confirmImage.setImageBitmap(MediaUtils.overlayBitmap);
                break;
        }
        // onCreate must have built deleteDialog and confirmImage before the first double tap.
        superFragment.deleteDialog.show();
        // Returning false does not mark the double tap as consumed.
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Single taps are reported as handled, though nothing is done with them.
        return true;
    }
}
