/*
 * Turns the FramesActivity text preview into sticker state. The preview's measured size, shadow
 * values and alpha are read when this runs, so it has to run after the preview is measured, or the
 * sizes come out as 0. One mode fills a new settings object and passes it, with a new TextSticker,
 * to configureSticker, then unlocks the sticker view. The other mode selects the existing sticker,
 * copies the new text and geometry into stickerState and the sticker itself, and redraws.
 */
package app.listeners;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import app.background.ShadowSettings;
import sticker.TextSticker;

// Builds text settings from the activity's current state and either adds a new
// text sticker or updates the current one.
public final class PreviewUpdater implements Runnable {
    public final FramesActivity activity;
    public final boolean isPreview;

    public PreviewUpdater(FramesActivity activity, boolean isPreview) {
        this.activity = activity;
        this.isPreview = isPreview;
    }

    @Override
    public final void run() {
        FramesActivity activity = this.activity;
        boolean isPreview = this.isPreview;
        try {
            // true adds a new sticker built from the current input. false rewrites the text and
            // size of selectedSticker in place.
            if (isPreview) {
                ShadowSettings settings = new ShadowSettings();
                settings.text = activity.textInput.getText().toString();
                settings.textColorProgress = activity.textColorProgress;
                settings.shadowColorProgress = activity.shadowColorProgress;
                // New stickers always start at text size 60; the activity's size is not consulted.
                settings.textSize = 60;
                settings.shadowOffset = activity.shadowOffset;
                // Width is the measured preview width plus one twentieth of the screen width.
                // Example: 400 px measured on a 1080 px screen gives 400 + 54 = 454.
                settings.width = activity.previewText.getMeasuredWidth() + activity.getResources().getDisplayMetrics().widthPixels / 20;
                settings.height = activity.previewText.getMeasuredHeight();
                settings.shadowColor = activity.shadowColor;
                settings.shadowRadius = activity.previewText.getShadowRadius();
                settings.shadowDx = activity.previewText.getShadowDx();
                settings.shadowDy = activity.previewText.getShadowDy();
                settings.fontIndex = activity.fontIndex;
                settings.textColor = activity.textColor;
                settings.alpha = activity.previewText.getAlpha();
                // The sticker is built with the same width, height and size just stored in
                // settings, so the two agree.
                activity.configureSticker(new TextSticker(activity.getApplicationContext(),
                        settings.width, settings.height, settings.textSize), settings);
                activity.stickerView.setLocked(false);
            } else {
                // Only the text, size and shadow geometry are refreshed here. The colors, font,
                // alpha and text size in stickerState are left as they were.
                activity.stickerView.selectSticker(activity.selectedSticker);
                activity.stickerState.text = activity.textInput.getText().toString();
                // Uses the same width formula as a new sticker, so an edited sticker is sized the
                // same way as a freshly added one.
                activity.stickerState.width = activity.previewText.getMeasuredWidth() + activity.getResources().getDisplayMetrics().widthPixels / 20;
                activity.stickerState.height = activity.previewText.getMeasuredHeight();
                activity.stickerState.shadowRadius = activity.previewText.getShadowRadius();
                activity.stickerState.shadowDx = activity.previewText.getShadowDx();
                activity.stickerState.shadowDy = activity.previewText.getShadowDy();
                activity.selectedSticker.text = activity.textInput.getText().toString();
                activity.selectedSticker.setSize(activity.previewText.getMeasuredWidth() + activity.getResources().getDisplayMetrics().widthPixels / 20,
                        activity.previewText.getMeasuredHeight());
                // refresh runs after both the text and the size are set; invalidate then redraws
                // the sticker view.
                activity.selectedSticker.refresh();
                activity.stickerView.invalidate();
            }
        } catch (Exception e) {
            // Failures in either mode are only printed; any state changed before the failure stays
            // changed.
            e.printStackTrace();
        }
    }
}
