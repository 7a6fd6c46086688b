package app.callbacks;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

/**
 * kind 1: FiltersActivity's text colour option shows the colour panel alone in the decorate card,
 * with both seek bars at the stored text style.
 */
public final class ColorOptionsClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ColorOptionsClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FiltersActivity activity = (FiltersActivity) target;
        try {
            activity.textDecorateCard.setVisibility(View.VISIBLE);
            activity.textColorLayout.setVisibility(View.VISIBLE);
            activity.textSizeLayout.setVisibility(View.GONE);
            activity.textFontLayout.setVisibility(View.GONE);
            activity.textColorSeekBar.setProgress(activity.shadowSettings.textColorProgress);
            activity.shadowColorSeekBar.setProgress(activity.shadowSettings.shadowColorProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
