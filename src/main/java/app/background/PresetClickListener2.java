/*
 * Defers a preset selection: each click posts a PresetApplyRunnable carrying the same four values
 * and this presenter, to run 250 ms later.
 */
package app.background;

import android.os.Handler;
import android.view.View;

import com.velradex.backgroundchanger.eraser.pojo.PresetData;

public final class PresetClickListener2 implements View.OnClickListener {
    public final FrameDownloader presenter;
    public final String name;

    public final PresetData preset;


    public final String categoryName;
    public final String presetKey;

    public PresetClickListener2(FrameDownloader presenter, PresetData preset, String name, String categoryName, String presetKey) {
        this.presenter = presenter;
        this.name = name;
        this.preset = preset;
        this.categoryName = categoryName;
        this.presetKey = presetKey;
    }

    @Override
    public final void onClick(View v) {
        // new Handler() binds to the looper of the thread handling the click, which for view
        // clicks is the main thread, so the runnable runs there.
        new Handler().postDelayed(new PresetApplyRunnable(presenter, preset, name, categoryName, presetKey), 250);
    }
}
