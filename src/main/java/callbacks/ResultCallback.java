package callbacks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import app.background.MediaUtils;

import com.velradex.backgroundchanger.eraser.erase.AutoMainActivity;

import io.reactivex.rxjava3.functions.Function;

/**
 * Switch map step of an Observable. Kind 10 loads AutoMainActivity's picture off the main thread:
 * the saved cut-out of the creations folder (backgroundRemovedImage[uniqueId].jpg, the file the
 * screen saves back to) is decoded, fitted to the screen, and prepared as the working, base and
 * backup bitmaps with the canvas the strokes are drawn on. The result string is always "".
 */
public final class ResultCallback implements Function {
    public final Object target;
    public final int kind;

    public ResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        switch (kind) {
            default: {
                AutoMainActivity activity = (AutoMainActivity) target;
                try {
                    activity.saveDir = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Creations";
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    activity.maxWidth = metrics.widthPixels;
                    activity.maxHeight = metrics.heightPixels * 2 / 3;
                    String fileName = activity.uniqueId == -1 ? "backgroundRemovedImage.jpg" : "backgroundRemovedImage" + activity.uniqueId + ".jpg";
                    Bitmap source = activity.loadBitmap(activity.saveDir + "/" + fileName);
                    if (source == null) {
                        return "";
                    }
                    activity.sourceBitmap = source;
                    Bitmap fitted = activity.scaleToFit(source);
                    if (fitted == null) {
                        fitted = source;
                    }
                    activity.workingBitmap = fitted.copy(Bitmap.Config.ARGB_8888, true);
                    activity.baseBitmap = activity.workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    activity.backupBitmap = activity.workingBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    activity.patternBitmap = activity.backupBitmap;
                    activity.drawCanvas = new Canvas(activity.workingBitmap);
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
        }
    }
}
