package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import app.background.ShadowSettings;
import app.slider.SliderDefaults;

public final class ShadowSliderListener4 implements Slider.a_2 {
    public final BlendingActivity activity;

    public ShadowSliderListener4(BlendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Slider slider, float progress) {
        BlendingActivity activity = this.activity;

        // The slider value is divided by 10, so 25 gives a shadow offset of 2.5 px on both x and
        // y.
        float offset = progress / 10.0F;

        try {
            activity.shadowOffset = offset;
            // The radius is fixed at 1.5. Equal dx and dy move the shadow diagonally, down-right
            // for positive values.
            activity.previewText.setShadowLayer(1.5F, offset, offset, activity.shadowColor);
            // The state is read back from the TextView, so the sticker gets exactly the values the
            // preview stored.
            activity.stickerState.radius = activity.previewText.getShadowRadius();
            activity.stickerState.dx = activity.previewText.getShadowDx();
            activity.stickerState.dy = activity.previewText.getShadowDy();
            activity.stickerState.offset = activity.shadowOffset;

            ShadowSettings shadow = activity.stickerState;
            activity.currentSticker.setShadow(shadow.radius, shadow.dx,
                    shadow.dy, shadow.color);
            // The sticker is refreshed first, then the view is invalidated so the change is
            // redrawn.
            activity.currentSticker.refresh();
            activity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void b(Object slider, float value, boolean fromUser) {
        SliderDefaults.forwardValueChange(this, slider, value, fromUser);
    }

}
