package app.echo;

import android.graphics.Bitmap;

import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

/**
 * Switch runnable. kind 3 (posted by ProcessResultListener once
 * the cut-out is cropped): Echo draws its echo from the cut-out, shows the result in the filter
 * image view and saves it as .Creations/savedImage.jpg, the file the filters read. On the echo
 * screen (EchoActivity) a new photo's cut-out becomes the mirror effects' source and is drawn
 * through the chosen effect (EchoTask), which hands its render back as kind 4: drawn the same way.
 */
public final class EchoDrawRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public EchoDrawRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Echo echo = (Echo) target;
        Bitmap bitmap = (Bitmap) extra;
        try {
            if (kind == 3 && echo instanceof EchoActivity) {
                EchoActivity activity = (EchoActivity) echo;
                activity.originalBitmap = bitmap;
                (activity.echoTask = activity.new EchoTask(activity.framePosition, bitmap)).execute(null);
                return;
            }
            echo.drawReflectionEffect(bitmap);
            if (echo.outputBitmap != null) {
                echo.filterImageView.setImageBitmap(echo.outputBitmap);
                echo.saveBitmapToFile(echo.outputBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
