package app.collage.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

/**
 * An app runnable that (switch on kind). kind 1: posted 400 ms after
 * ActionClickListener9 hid the colour panel of the collage, it opens the edit panel (mode 10) the
 * way that listener's crop-mode branch does at once.
 */
public final class EditPanelRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public EditPanelRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PhotoCollageEditActivity activity = (PhotoCollageEditActivity) target;
        try {
            activity.currentMode = 10;
            activity.bottomPanel.setVisibility(View.GONE);
            activity.colorPanel.setVisibility(View.GONE);
            activity.effectPanel.setVisibility(View.VISIBLE);
            activity.effectPanel.startAnimation(activity.slideInAnimation);
            activity.editPanel.setVisibility(View.VISIBLE);
            activity.editPanel.setAlpha(1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
