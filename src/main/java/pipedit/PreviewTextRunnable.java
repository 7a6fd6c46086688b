/*
 * Turns the laid-out PIP preview text into sticker state, using the preview's measured size as the
 * sticker size. A new text gets a ShadowSettings copied from the activity and preview, plus a
 * TextSticker built from it. An edit writes the new text, size and shadow into textSettings and
 * the selected sticker, then redraws.
 */
package pipedit;

import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import app.background.ShadowSettings;
import sticker.TextSticker;

/**
 * Runs 300 ms after the PIP preview text was laid out. A new text builds its settings from the
 * preview and adds a TextSticker; an edit updates the selected sticker to the preview.
 */
public final class PreviewTextRunnable implements Runnable {

    public final PipEditActivity activity;
    public final boolean isNew;

    public PreviewTextRunnable(PipEditActivity activity, boolean isNew) {
        this.activity = activity;
        this.isNew = isNew;
    }

    @Override
    public final void run() {
        PipEditActivity activity = this.activity;
        try {
            // The width adds a twentieth of the screen width as padding, as in the other editors.
            int width = activity.previewText.getMeasuredWidth()
                    + activity.getResources().getDisplayMetrics().widthPixels / 20;
            // The height gets no padding.
            int height = activity.previewText.getMeasuredHeight();
            if (isNew) {
                ShadowSettings settings = new ShadowSettings();
                settings.text = activity.textEditText.getText().toString();
                settings.textColor = activity.textColor;
                settings.textColorProgress = activity.textColorProgress;
                settings.shadowColor = activity.shadowColor;
                settings.shadowColorProgress = activity.shadowColorProgress;
                // The settings and the TextSticker constructor both use the fixed size 60, so they
                // agree.
                settings.textSize = 60;
                settings.shadowOffset = activity.shadowOffset;
                // The shadow values are read back from the preview's shadow layer, so the sticker
                // copies exactly what the preview shows.
                settings.shadowRadius = activity.previewText.getShadowRadius();
                settings.shadowDx = activity.previewText.getShadowDx();
                settings.shadowDy = activity.previewText.getShadowDy();
                settings.fontIndex = activity.fontIndex;
                settings.width = width;
                settings.height = height;
                settings.alpha = activity.previewText.getAlpha();
                TextSticker sticker = new TextSticker(activity.getApplicationContext(), width, height, 60);
                activity.applyTextSticker(sticker, settings);
                // Unlocking the sticker view lets the new sticker be moved at once.
                activity.stickerView.setLocked(false);
            } else {
                // The edited sticker is reselected so the canvas shows it as the current one.
                activity.stickerView.selectSticker(activity.selectedSticker);
                activity.textSettings.text = activity.textEditText.getText().toString();
                activity.textSettings.width = width;
                activity.textSettings.height = height;
                activity.textSettings.shadowRadius = activity.previewText.getShadowRadius();
                activity.textSettings.shadowDx = activity.previewText.getShadowDx();
                activity.textSettings.shadowDy = activity.previewText.getShadowDy();
                // The sticker takes its text from textSettings, so the sticker and its settings
                // hold the same string.
                activity.selectedSticker.text = activity.textSettings.text;
                activity.selectedSticker.setSize(width, height);
                // refresh rebuilds the sticker at its new size; invalidate then redraws the view
                // holding it.
                activity.selectedSticker.refresh();
                activity.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
