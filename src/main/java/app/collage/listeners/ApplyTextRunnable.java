/*
 * Applies the text editor's current input to the collage's sticker canvas, either by building a
 * new text sticker or by rewriting the one already selected. In save mode it copies the activity's
 * colour, shadow, font and alpha state, plus the preview view's measured size and shadow, into a
 * fresh ShadowSettings. It then builds a TextSticker of that size and hands both to the activity.
 * Otherwise it writes the text, size and shadow into the activity's shared textSettings and its
 * current textSticker, then redraws the canvas.
 */
package app.collage.listeners;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import app.background.ShadowSettings;
import sticker.TextSticker;

/**
 * apply text edit
 */

public final class ApplyTextRunnable implements Runnable {
    /**
     * editor ref
     */
    public final PhotoCollageEditActivity activity;
    /**
     * true adds a new text sticker, false updates the current one
     */
    public final boolean saveMode;

    public ApplyTextRunnable(PhotoCollageEditActivity activity, boolean save) {
        this.activity = activity;
        this.saveMode = save;
    }

    @Override
    public final void run() {
        try {
            // saveMode is final, so one instance takes the same branch every time it runs.
            if (saveMode) {
                ShadowSettings temp = new ShadowSettings();
                temp.text = activity.textInput.getText().toString();
                temp.textColorProgress = activity.textColorProgress;
                temp.shadowColorProgress = activity.shadowColorProgress;
                // New stickers always start at text size 60, whatever the preview shows; only
                // width and height follow the preview.
                temp.textSize = 60;
                temp.shadowOffset = activity.shadowOffset;
                // Width is the preview's measured width plus a twentieth of the screen width, with
                // integer division. For example, a 400 px preview on a 1080 px wide screen gives
                // 400 + 54 = 454. The edit branch uses the same sum.
                temp.width = activity.previewText.getMeasuredWidth() +
                        activity.getResources().getDisplayMetrics().widthPixels / 20;
                temp.height = activity.previewText.getMeasuredHeight();
                temp.shadowColor = activity.shadowColor;
                temp.shadowRadius = activity.previewText.getShadowRadius();
                temp.shadowDx = activity.previewText.getShadowDx();
                temp.shadowDy = activity.previewText.getShadowDy();
                temp.fontIndex = activity.fontIndex;
                temp.textColor = activity.textColor;
                temp.alpha = activity.previewText.getAlpha();

                final TextSticker textSticker = new TextSticker(activity.getApplicationContext(),
                        temp.width, temp.height, temp.textSize);
                activity.addTextSticker(textSticker, temp);
                // The canvas is unlocked only after the new sticker has been added.
                activity.stickerCanvas.setLocked(false);

            } else {
                activity.stickerCanvas.selectSticker(activity.textSticker);
                activity.textSettings.text = activity.textInput.getText().toString();
                activity.textSettings.width = activity.previewText.getMeasuredWidth() +
                        activity.getResources().getDisplayMetrics().widthPixels / 20;
                activity.textSettings.height = activity.previewText.getMeasuredHeight();
                activity.textSettings.shadowRadius = activity.previewText.getShadowRadius();
                activity.textSettings.shadowDx = activity.previewText.getShadowDx();
                activity.textSettings.shadowDy = activity.previewText.getShadowDy();
                // The sticker keeps its own text and size, apart from textSettings, so both are
                // written here.
                activity.textSticker.text = activity.textInput.getText().toString();
                activity.textSticker.setSize(activity.previewText.getMeasuredWidth() +
                                activity.getResources().getDisplayMetrics().widthPixels / 20,
                        activity.previewText.getMeasuredHeight());
                // refresh comes before invalidate so the redraw uses the rebuilt sticker.
                activity.textSticker.refresh();
                activity.stickerCanvas.invalidate();
            }
        } catch (Exception e) {

            // Any failure, such as having no sticker to update, is only logged; fields written
            // before it keep their new values.
            e.printStackTrace();

        }

    }

}
