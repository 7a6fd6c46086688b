/*
 * Handles gestures on text stickers in the filter screen. Adding or clicking a sticker hides the
 * main controls and buttons, shows the text options (panelState 2), takes edit mode away from the
 * active sticker, makes the new sticker the current text sticker and refreshes the panels.
 * Touch-down only switches the current sticker. Double tap and flip reuse keyboardLayout's click
 * handler, and deletion hides the text options. Every incoming sticker is cast to TextSticker, so
 * other sticker types would throw here.
 */
package app.listeners;

import android.view.View;

import sticker.Sticker;
import app.background.StickerView;
import sticker.TextSticker;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

public final class FiltersEditListener implements sticker.StickerView.GestureCallbacks {

    public final FiltersActivity activity;

    public FiltersEditListener(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerAdded(Sticker sticker) {
        FiltersActivity activity = this.activity;
        // The panel switch is skipped when the text layout is missing or already visible, so
        // repeated taps don't reapply it.
        if (activity.textWholeLayout == null || activity.textWholeLayout.getVisibility() == View.VISIBLE) {}
        else {
            activity.mainLayout.setVisibility(View.INVISIBLE);
            activity.doneButton.setVisibility(View.INVISIBLE);
            activity.cancelButton.setVisibility(View.INVISIBLE);
            try {
                activity.textOptions.setVisibility(View.VISIBLE);
                activity.textWholeLayout.setVisibility(View.VISIBLE);
                // panelState becomes 2 only if both visibility changes succeed.
                activity.panelState = 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity.activeSticker != null) {
            activity.activeSticker.setInEdit(false);
        }

        activity.textSticker = (TextSticker) sticker;
        // shadowSettings now points at the sticker's own settings object, so edits made through it
        // change that sticker.
        activity.shadowSettings = activity.textSticker.settings;
        // Runs after both fields are set, so the panels read the new sticker's settings.
        FiltersActivity.refreshPanels(activity);
    }

    @Override
    public final void onEditIconClicked() {
        activity.panelState = 2;
    }

    @Override
    public final void onStickerClicked(Sticker sticker) {
        FiltersActivity activity = this.activity;

        // Here the previous sticker leaves edit mode before the panels switch, the reverse of
        // onStickerAdded.
        if (activity.activeSticker != null) {
            activity.activeSticker.setInEdit(false);
        }
        if (activity.textWholeLayout == null || activity.textWholeLayout.getVisibility() == View.VISIBLE) {}
        else {
            activity.mainLayout.setVisibility(View.INVISIBLE);
            activity.doneButton.setVisibility(View.INVISIBLE);
            activity.cancelButton.setVisibility(View.INVISIBLE);
            try {
                activity.textOptions.setVisibility(View.VISIBLE);
                activity.textWholeLayout.setVisibility(View.VISIBLE);
                activity.panelState = 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        activity.textSticker = (TextSticker) sticker;
        activity.shadowSettings = activity.textSticker.settings;
        FiltersActivity.refreshPanels(activity);
    }

    @Override
    public final void onStickerDoubleTapped() {
        // Does whatever keyboardLayout's click handler does, the same as flipping.
        activity.keyboardLayout.performClick();
    }

    @Override
    public final void onStickerFlipped() {
        activity.keyboardLayout.performClick();
    }

    @Override
    public final void onStickerDeleted() {
        int closeInput = FiltersActivity.DEFAULT_MODE;
        activity.hideTextOptions();
    }

    @Override
    public final void onStickerDragFinished() {}

    @Override
    public final void onStickerTouchedDown(Sticker sticker) {
        FiltersActivity activity = this.activity;
        if (activity.activeSticker != null) {
            activity.activeSticker.setInEdit(false);
        }
        // Switches the current sticker without opening panels or refreshing them. That is left to
        // the click and add callbacks.
        activity.textSticker = (TextSticker) sticker;
        activity.shadowSettings = activity.textSticker.settings;
    }

    @Override
    public final void onStickerZoomFinished() {}
}
