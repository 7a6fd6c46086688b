package pipedit;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import app.listeners.UiRunnable;

/**
 * PIP font list item: selects the font, shows it on the preview text and, 100 ms later, applies it
 * to the selected text sticker (UiRunnable's PIP branch).
 */
public final class FontClickListener implements View.OnClickListener {

    public final PipEditActivity.PipFontAdapter adapter;
    public final int position;

    public FontClickListener(PipEditActivity.PipFontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PipEditActivity activity = adapter.activity;
        try {
            activity.fontIndex = position;
            adapter.notifyDataSetChanged();
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.fontFiles[position]);
            activity.previewText.setTypeface(typeface);
            new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(2, adapter, typeface), 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
