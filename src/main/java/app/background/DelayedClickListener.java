package app.background;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import tasks.TypefaceRunnable;

/**
 * Click listeners for expression/love sticker items and frame font items.
 * kind 0 -> ExpressionAdapter, kind 1 -> LoveAdapter (delayed sticker report).
 * other kinds -> FramesActivity font item click (preview + apply typeface).
 */
public final class DelayedClickListener implements View.OnClickListener {

    /** 0 = ExpressionAdapter, 1 = LoveAdapter, other = FramesActivity FontAdapter. */
    public final int kind;

    public final Object target;
    public final int position;

    /**
     * The argument order is (position, kind, target), unlike the (target, kind) order of
     * CloseClickListener.
     */
    public DelayedClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int position = this.position;
        switch (kind) {
            case 0: {
                com.velradex.backgroundchanger.eraser.ExpressionStickerFragment.ExpressionAdapter expressionAdapter = (com.velradex.backgroundchanger.eraser.ExpressionStickerFragment.ExpressionAdapter) target;
                // The sticker is reported 300 ms later on the main thread. The position is fixed
                // when the listener is built, so it must still index stickerPaths when the
                // runnable runs.
                new Handler(Looper.getMainLooper()).postDelayed(new AdapterNotifyRunnable(expressionAdapter, position, 0), 300);
                break;
            }

            case 1: {
                com.velradex.backgroundchanger.eraser.LoveStickerFragment.LoveAdapter loveAdapter = (com.velradex.backgroundchanger.eraser.LoveStickerFragment.LoveAdapter) target;
                new Handler(Looper.getMainLooper()).postDelayed(new AdapterNotifyRunnable(loveAdapter, position, 1), 300);
                break;
            }

            default: {
                com.velradex.backgroundchanger.eraser.activities.FramesActivity.FontAdapter fontTarget = (com.velradex.backgroundchanger.eraser.activities.FramesActivity.FontAdapter) target;
                com.velradex.backgroundchanger.eraser.activities.FramesActivity activity = fontTarget.activity;
                try {
                    // fontIndex is set before the typeface loads, so it keeps the new position
                    // even when the asset load below throws.
                    activity.fontIndex = position;
                    fontTarget.notifyDataSetChanged();
                    // The asset path is "fonts/" followed by the file name at position. A position
                    // outside fonts or a missing asset is caught and logged.
                    Typeface create = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.fonts[position]);
                    activity.previewText.setTypeface(create);
                    // TypefaceRunnable is given kind 3 here.
                    new Handler(Looper.getMainLooper()).postDelayed(new TypefaceRunnable(3, fontTarget, create), 100);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                break;
            }
        }
    }
}
