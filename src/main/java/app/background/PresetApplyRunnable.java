/*
 * Completes a preset pick on the thread that handled the click. It first closes the
 * FrameDownloader dialog if that dialog is showing, then calls openPhotoSelection with the preset,
 * category, name and key. PresetClickListener2 posts this 250 ms after a click.
 */
package app.background;

import com.velradex.backgroundchanger.eraser.pojo.PresetData;

public final class PresetApplyRunnable implements Runnable {
    public final FrameDownloader presenter;
    public final String name;

    public final PresetData preset;


    public final String categoryName;
    public final String presetKey;

    public PresetApplyRunnable(FrameDownloader presenter, PresetData preset, String name, String categoryName, String presetKey) {
        this.presenter = presenter;
        this.name = name;
        this.preset = preset;
        this.categoryName = categoryName;
        this.presetKey = presetKey;
    }

    @Override
    public final void run() {
        PresetData preset = this.preset;
        String str = categoryName;
        String str2 = presetKey;
        FrameDownloader framesActivity = presenter;
        if (framesActivity.dialog != null && framesActivity.dialog.isShowing()) {
            framesActivity.dialog.dismiss();
        }
        String str3 = this.name;
        try {
            // A null name is passed on as an empty string. An exception from openPhotoSelection is
            // logged, not rethrown.
            framesActivity.openPhotoSelection(preset, str, str3 == null || str3.length() <= 0 ? "" : str3, str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
