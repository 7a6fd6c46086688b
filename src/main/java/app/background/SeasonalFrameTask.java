package app.background;


import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;

import java.io.File;
import java.net.URL;

import app.imaging.BitmapUtils;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

/**
 * App code: downloads the
 * seasonal frame at itemPosition for SeasonalOnlineFramesActivity, off the main thread. The item's
 * source is its icon link; the icon maps give its background and foreground links. The three
 * images are re-encoded as PNG under the last segment of their URL into backgroundDir, iconsDir
 * and foregroundDir, and the files are kept in backgroundFile, iconFile and foregroundFile.
 * Returns Boolean true when any of the three downloads failed (SeasonalDownloadCallback then
 * deletes the files), as FramesActivity's seasonal download does (MultiTask kind 4).
 * As a Consumer its target is an AllImageView1, and the colour filter computed for it is applied
 * (ViewCallback kind 0 computes it).
 */
public final class SeasonalFrameTask implements Function<Object, Object>, Consumer<Object> {
    public final Object target;

    public SeasonalFrameTask(Object target) {
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        ((com.velradex.backgroundchanger.eraser.AllImageView1) target).setColorFilter((android.graphics.ColorFilter) value);
    }

    @Override
    public final Object apply(Object arg) {
        SeasonalOnlineFramesActivity activity = (SeasonalOnlineFramesActivity) target;
        boolean failed = false;
        for (int i = 0; i < 3; i++) {
            try {
                String iconLink = activity.items.get(activity.itemPosition).source.toString();
                URL url = i == 0 ? new URL(activity.iconToBackground.get(iconLink)) : i == 1 ? new URL(iconLink) : new URL(activity.iconToForeground.get(iconLink));
                String path = url.getPath();
                String name = path.substring(path.lastIndexOf('/'));
                File file;
                if (i == 0) {
                    file = new File(activity.backgroundDir, name);
                    activity.backgroundFile = file;
                } else if (i == 1) {
                    file = new File(activity.iconsDir, name);
                    activity.iconFile = file;
                } else {
                    file = new File(activity.foregroundDir, name);
                    activity.foregroundFile = file;
                }
                BitmapUtils.savePng(url, file, activity::decodeSampledBitmap);
                new MediaScanner(activity.getApplicationContext(), file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
        }
        return failed;
    }
}
