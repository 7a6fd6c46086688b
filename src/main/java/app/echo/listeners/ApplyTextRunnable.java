/*
 * Applies the text typed into activity.textInput to the sticker canvas as a Runnable. When isNew
 * is true, it copies text, colours, shadow, font, alpha and the measured size of
 * activity.previewText into a fresh ShadowSettings, then passes it with a new TextSticker to
 * activity.bindStickerData. Otherwise it rewrites the text, size and shadow fields of
 * activity.currentTextData and activity.currentSticker in place and redraws the sticker view. In
 * both branches previewText must already be laid out, because its measured width and height become
 * the sticker size.
 */
package app.echo.listeners;

import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

import app.background.ShadowSettings;
import sticker.TextSticker;

/**
 * Applies the entered text: adds a new text sticker built from the current
 * text preview, or updates the current sticker and its settings.
 */
public final class ApplyTextRunnable implements Runnable {
    /**
     * Fixed at construction; selects the create branch when true and the edit branch when false.
     */
    public final EchoActivity activity;
    public final boolean isNew;

    public ApplyTextRunnable(EchoActivity activity, boolean isNew) {
        this.activity = activity;
        this.isNew = isNew;
    }

    @Override
    public void run() {
        try {
            // A new sticker is built from scratch; otherwise the sticker in activity.currentSticker
            // is edited in place.
            if (isNew) {
                ShadowSettings settings = new ShadowSettings();
                settings.text = activity.textInput.getText().toString();
                settings.textColorProgress = activity.textColorProgress;
                settings.shadowColorProgress = activity.shadowColorProgress;
                // New stickers start at text size 60, and the same value is passed to the
                // TextSticker constructor.
                settings.textSize = 60;
                settings.shadowOffset = activity.shadowOffset;
                // Width is the preview's measured width plus one twentieth of the screen width,
                // for example 400 + 1080 / 20 = 454 px; the edit branch uses the same formula.
                settings.width = activity.previewText.getMeasuredWidth() + (activity.getResources().getDisplayMetrics().widthPixels / 20);
                settings.height = activity.previewText.getMeasuredHeight();
                settings.shadowColor = activity.shadowColor;
                settings.shadowRadius = activity.previewText.getShadowRadius();
                settings.shadowDx = activity.previewText.getShadowDx();
                settings.shadowDy = activity.previewText.getShadowDy();
                settings.fontIndex = activity.fontIndex;
                settings.textColor = activity.textColor;
                settings.alpha = activity.previewText.getAlpha();

                // The TextSticker is built from settings.width, settings.height and
                // settings.textSize, so all three must be set before this call.
                activity.bindStickerData(new TextSticker(activity.getApplicationContext(), settings.width, settings.height, settings.textSize), settings);

                activity.stickerView.setLocked(false);
            } else {
                // This branch relies on currentSticker and currentTextData being non-null; if
                // either is null, the resulting exception is caught below and the remaining steps
                // are skipped.
                activity.stickerView.selectSticker(activity.currentSticker);
                activity.currentTextData.text = activity.textInput.getText().toString();
                activity.currentTextData.width = activity.previewText.getMeasuredWidth() + (activity.getResources().getDisplayMetrics().widthPixels / 20);
                activity.currentTextData.height = activity.previewText.getMeasuredHeight();
                activity.currentTextData.shadowRadius = activity.previewText.getShadowRadius();
                activity.currentTextData.shadowDx = activity.previewText.getShadowDx();
                activity.currentTextData.shadowDy = activity.previewText.getShadowDy();

                // The sticker gets its new text and size directly, then refresh and invalidate
                // redraw it with those values.
                activity.currentSticker.text = activity.textInput.getText().toString();
                activity.currentSticker.setSize(activity.previewText.getMeasuredWidth() + (activity.getResources().getDisplayMetrics().widthPixels / 20), activity.previewText.getMeasuredHeight());
                activity.currentSticker.refresh();
                activity.stickerView.invalidate();
            }
        } catch (Exception e) {
            // Any exception ends the run after printing the stack trace, and fields set before the
            // failure keep their new values.
            e.printStackTrace();
        }
    }
}
