/*
 * Handles a tap on one font entry. It stores the index in activity.fontIndex and redraws the list
 * so the new selection shows. It then loads the typeface from assets under "fonts/" plus
 * activity.fontFiles[fontIndex] and sets it on the preview text. After 100 ms it posts a
 * TypefaceApplier with code 2 on the main looper.
 */
package app.echo.listeners;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

import runnables.TypefaceApplier;

/**
 * Selects a font: stores its index, sets it on the status text and posts
 * the typeface to the font adapter after a short delay.
 */
public final class FontChoiceClickListener implements View.OnClickListener {

    public final EchoActivity.FontAdapter fontAdapter;
    public final int fontIndex;

    public FontChoiceClickListener(EchoActivity.FontAdapter fontAdapter, int fontIndex) {
        this.fontAdapter = fontAdapter;
        this.fontIndex = fontIndex;
    }

    @Override
    public void onClick(View v) {
        EchoActivity activity = (EchoActivity) fontAdapter.activity;
        try {
            activity.fontIndex = fontIndex;
            fontAdapter.notifyDataSetChanged();
            // An index outside fontFiles or a missing asset throws here, after fontIndex and the
            // list have already changed.
            Typeface typefaceFromAsset = Typeface.createFromAsset(
                    activity.getAssets(), "fonts/" + activity.fontFiles[fontIndex]);
            activity.previewText.setTypeface(typefaceFromAsset);
            new Handler(Looper.getMainLooper()).postDelayed(
                    new TypefaceApplier(2, fontAdapter, typefaceFromAsset), 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
