/*
 * Slider listener that sets a text shadow offset from the slider value, kind 0 on a FramesActivity
 * and any other kind on a PhotoClubActivity. Both branches divide the value by ten and apply it as
 * equal x and y offsets with radius 1.5 to the preview TextView. They then copy the preview's
 * resulting shadow values into the activity's saved text settings, apply those settings to the
 * selected text sticker and redraw the sticker view.
 */
package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

public final class ShadowSliderListener3 implements Slider.OnChangeListener {

    public final int kind;
    public final app.base.BaseActivity owner;

    public ShadowSliderListener3(app.base.BaseActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onValueChange(Slider slider, float progress, boolean fromUser) {
        switch (kind) {
            case 0:
                FramesActivity activity = (FramesActivity) owner;
                int DEFAULT_TAG = FramesActivity.DEFAULT_TAG;
                // Example: slider value 25 becomes 2.5, a shadow shifted 2.5 right and 2.5 down.
                progress = (progress / 10.0f);
                try {
                    activity.shadowOffset = progress;
                    activity.previewText.setShadowLayer(1.5f, progress, progress, activity.shadowColor);
                    // Reading radius and offsets back from the preview keeps the stored settings
                    // equal to what the preview shows.
                    activity.stickerState.shadowRadius = activity.previewText.getShadowRadius();
                    activity.stickerState.shadowDx = activity.previewText.getShadowDx();
                    activity.stickerState.shadowDy = activity.previewText.getShadowDy();
                    activity.stickerState.shadowOffset = activity.shadowOffset;
                    // The sticker takes its colour from the stored settings' shadowColor, while
                    // the preview used the activity's shadowColor.
                    activity.selectedSticker.setShadowLayer(activity.stickerState.shadowRadius, activity.stickerState.shadowDx, activity.stickerState.shadowDy, activity.stickerState.shadowColor);
                    // refresh followed by invalidate makes the new shadow visible; a failure
                    // anywhere in these steps is printed and the rest skipped.
                    activity.selectedSticker.refresh();
                    activity.stickerView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                PhotoClubActivity activity1 = (PhotoClubActivity) owner;
                int DEFAULT_FILTER = PhotoClubActivity.lockCounter;
                progress = (progress / 10.0f);
                try {
                    activity1.shadowOffset = progress;
                    activity1.textPreview.setShadowLayer(1.5f, progress, progress, activity1.shadowColor);
                    activity1.currentTextSettings.shadowRadius = activity1.textPreview.getShadowRadius();
                    activity1.currentTextSettings.shadowDx = activity1.textPreview.getShadowDx();
                    activity1.currentTextSettings.shadowDy = activity1.textPreview.getShadowDy();
                    activity1.currentTextSettings.shadowOffset = activity1.shadowOffset;
                    activity1.currentTextSticker.setShadowLayer(activity1.currentTextSettings.shadowRadius, activity1.currentTextSettings.shadowDx, activity1.currentTextSettings.shadowDy, activity1.currentTextSettings.shadowColor);
                    activity1.currentTextSticker.refresh();
                    activity1.stickerView1.invalidate();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
