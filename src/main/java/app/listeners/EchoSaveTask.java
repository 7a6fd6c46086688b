/*
 * Applies the text typed in Echo's editor to the sticker canvas. With applyStyle true it builds a
 * fresh ShadowSettings from Echo's colour, shadow and font state, creates a TextSticker sized to
 * the preview text and binds the two. With applyStyle false it edits the selected sticker and its
 * currentTextData in place and then redraws. Sizes come from previewText's measured size, so the
 * preview must already be laid out; before that both measurements are 0.
 */
package app.listeners;

import android.content.Context;
import android.content.res.Resources;

import app.background.ShadowSettings;
import sticker.TextSticker;
import com.velradex.backgroundchanger.eraser.activities.Echo;

public final class EchoSaveTask implements Runnable {
    public final Echo echo;
    public final boolean applyStyle;

    public EchoSaveTask(Echo echo, boolean applyStyle) {
        this.echo = echo;
        this.applyStyle = applyStyle;
    }

    @Override
    public final void run() {
        int unused = Echo.CLICK_NONE;
        Echo echo = this.echo;
        boolean applyStyle = this.applyStyle;
        
        try {
            if (applyStyle) {
                ShadowSettings settings = new ShadowSettings();
                settings.text = echo.textInput.getText().toString();
                settings.textColorProgress = echo.textColorProgress;
                settings.shadowColorProgress = echo.shadowColorProgress;
                // Text size is fixed at 60 for every new sticker.
                settings.textSize = 60;
                settings.shadowOffset = echo.shadowOffset;
                
                Resources resources = echo.getResources();
                int width = resources.getDisplayMetrics().widthPixels;
                int textWidth = echo.previewText.getMeasuredWidth();
                // Width adds a twentieth of the screen width as padding: on a 1080 px display with
                // text measured at 300 px, 54 + 300 = 354.
                int totalWidth = width / 20 + textWidth;
                
                settings.width = totalWidth;
                settings.height = echo.previewText.getMeasuredHeight();
                settings.shadowColor = echo.shadowColor;
                settings.shadowRadius = echo.previewText.getShadowRadius();
                settings.shadowDx = echo.previewText.getShadowDx();
                settings.shadowDy = echo.previewText.getShadowDy();
                settings.fontIndex = echo.fontIndex;
                settings.textColor = echo.textColor;
                settings.alpha = echo.previewText.getAlpha();
                
                Context context = echo.getApplicationContext();
                TextSticker sticker = new TextSticker(context, settings.width, settings.height, settings.textSize);
                echo.bindStickerData(sticker, settings);
                // The sticker view is left unlocked once the new sticker is bound.
                echo.stickerView.setLocked(false);
            } else {
                // Both currentTextData and currentSticker receive the same text and the same
                // computed width, so the stored data and the drawn sticker agree.
                echo.stickerView.selectSticker(echo.currentSticker);
                echo.currentTextData.text = echo.textInput.getText().toString();
                
                Resources resources = echo.getResources();
                int width = resources.getDisplayMetrics().widthPixels;
                int textWidth = echo.previewText.getMeasuredWidth();
                echo.currentTextData.width = width / 20 + textWidth;
                
                echo.currentTextData.height = echo.previewText.getMeasuredHeight();
                echo.currentTextData.shadowRadius = echo.previewText.getShadowRadius();
                echo.currentTextData.shadowDx = echo.previewText.getShadowDx();
                echo.currentTextData.shadowDy = echo.previewText.getShadowDy();
                echo.currentSticker.text = echo.textInput.getText().toString();
                
                Resources resources2 = echo.getResources();
                int width2 = resources2.getDisplayMetrics().widthPixels;
                int textWidth2 = echo.previewText.getMeasuredWidth();
                int totalWidth = width2 / 20 + textWidth2;
                
                // Width is recomputed here with the same width / 20 + measured width formula;
                // refresh then invalidate makes the view redraw at the new size.
                echo.currentSticker.setSize(totalWidth, echo.previewText.getMeasuredHeight());
                echo.currentSticker.refresh();
                echo.stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
