/*
 * Rx mapping step that turns an image Uri into a filtered Bitmap for an AllImageView1. It decodes
 * the image through BitmapUtils and retries at a smaller size when memory runs out. Next it turns
 * the bitmap upright using the rotation BitmapUtils reports, then renders it through an
 * ImageEditor with the view's EditorSettings and filter type. Each memory failure is printed and
 * met by a weaker fallback, and the result is null only when both decodes fail.
 */
package app.background;

import app.render.EditorSettings;
import app.render.ImageEditor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.velradex.backgroundchanger.eraser.AllImageView1;

import app.imaging.BitmapUtils;
import io.reactivex.rxjava3.functions.Function;

public final class UriToBitmapFunction implements Function {
    public final AllImageView1 view;
    @Override
    public final Object apply(final Object result) {
        final Uri uri = (Uri) result;
        final AllImageView1 view = this.view;
        Bitmap bitmap;
        Throwable t;
        try {
            bitmap = BitmapUtils.decodeUri(view.interfaceContext, uri);
        }
        catch (final OutOfMemoryError e1) {
            e1.printStackTrace();
            // retry with a smaller decode size
            try {
                // Lowering the static limit shrinks the retry decode; the field is shared, so any
                // other decode running at the same time also sees 400.
                BitmapUtils.MAX_DIMENSION = 400;
                bitmap = BitmapUtils.decodeUri(view.interfaceContext, uri);
            }
            catch (final OutOfMemoryError | Exception a1) {
                // Both decodes failed; bitmap stays null, which skips the rotation and rendering
                // below.
                t = (Throwable)a1;
                bitmap = null;
                t.printStackTrace();
            }
            // This runs whether the retry worked or not, so later decodes use 800 even if the
            // field held another value before.
            BitmapUtils.MAX_DIMENSION = 800;
        }
        if (bitmap != null) {
            final int rotation = BitmapUtils.getRotation(view.interfaceContext, uri);
            // Only these three right-angle values cause a rotation; 0 or any other value keeps the
            // bitmap as decoded.
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                final Matrix matrix = new Matrix();
                matrix.setRotate((float)rotation);
                try {
                    // The full width and height are rotated with filtering on; for 90 or 270 the
                    // result's width and height swap.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                catch (final OutOfMemoryError e2) {
                    e2.printStackTrace();
                    try {
                        // Retries with the whole bitmap scaled to half width and height; if
                        // that also fails, the unrotated bitmap is kept.
                        matrix.postScale(0.5f, 0.5f);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    catch (final OutOfMemoryError a3) {
                        t = a3;
                        t.printStackTrace();
                    }
                }
                catch (final Exception e3) {
                    t = e3;
                    t.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            // render the bitmap through the view's filter
            final ImageEditor renderBuffer = new ImageEditor(bitmap.getWidth(), bitmap.getHeight());
            renderBuffer.setSettings(view.imageFilter);
            final EditorSettings imageFilter = view.imageFilter;
            imageFilter.filterType = view.type;
            imageFilter.setBitmap(bitmap);
            renderBuffer.render();
            // The result is read before destroy frees the editor, and the view's filter settings
            // are released afterwards on every non-null path.
            bitmap = renderBuffer.getBitmap();
            renderBuffer.destroy();
            view.imageFilter.release();
        }
        return bitmap;
    }
    public UriToBitmapFunction(final AllImageView1 view) {
        this.view = view;
    }
}
