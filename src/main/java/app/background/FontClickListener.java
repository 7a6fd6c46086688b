/*
 * Handles taps on list items. Kind 0 reports a flower sticker through FlowerNotifyRunnable after
 * 300 ms. The other kinds select a font in the Echo screen or the collage editor. Selecting a font
 * stores the index on the activity and redraws the adapter so the new selection shows. It then
 * loads the typeface from the fonts asset folder into the preview text and posts TypefaceApplier
 * 100 ms later with that same typeface.
 */
package app.background;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.FlowerStickerFragment;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import runnables.TypefaceApplier;

/**
 * Click listeners for flower sticker items and text font items.
 * kind 0 -> FlowerNotifyRunnable, kind 1 -> EchoFontTarget, other kinds -> PhotoCollageEditActivity.FontAdapter.
 */
public final class FontClickListener implements View.OnClickListener {

    /** 0 = Flower sticker, 1 = Echo FontTarget, other = collage FontAdapter. */
    public final int kind;

    public final Object target;
    public final int position;

    public FontClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        switch (kind) {
            case 0: {
                FlowerStickerFragment.FlowerAdapter flowerAdapter = (FlowerStickerFragment.FlowerAdapter) target;
                new Handler(Looper.getMainLooper()).postDelayed(new FlowerNotifyRunnable(flowerAdapter, position), 300L);
                break;
            }

            case 1: {
                Echo.FontAdapter fontTarget = (Echo.FontAdapter) target;
                Echo activity = fontTarget.activity;
                try {
                    // The index is stored before notifyDataSetChanged so the rebind sees the new
                    // selection. A position past fontFiles or a failing createFromAsset is caught
                    // and logged.
                    activity.fontIndex = position;
                    fontTarget.notifyDataSetChanged();
                    Typeface create = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.fontFiles[position]);
                    activity.previewText.setTypeface(create);
                    new Handler(Looper.getMainLooper()).postDelayed(new TypefaceApplier(2, fontTarget, create), 100L);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                break;
            }

            default: {
                PhotoCollageEditActivity.FontAdapter fontTarget2 = (PhotoCollageEditActivity.FontAdapter) target;
                PhotoCollageEditActivity activity2 = fontTarget2.activity;
                // Same steps as the Echo branch but with no try, so a position past fontFiles or a
                // missing asset throws out of onClick.
                activity2.fontIndex = position;
                fontTarget2.notifyDataSetChanged();
                Typeface create2 = Typeface.createFromAsset(activity2.getAssets(), "fonts/" + activity2.fontFiles[position]);
                activity2.previewText.setTypeface(create2);
                // TypefaceApplier gets kind 3 here and kind 2 in the Echo branch.
                new Handler(Looper.getMainLooper()).postDelayed(new TypefaceApplier(3, fontTarget2, create2), 100L);
                break;
            }
        }
    }
}
