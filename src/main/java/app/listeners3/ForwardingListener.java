/*
 * One adapter object that answers four unrelated callbacks and forwards each one to the single
 * target it holds. Each method casts target to a different type, so an instance only works for the
 * callback its target matches. accept stores a color filter on a curved image view and applies it.
 * onGranted opens the online frames screen. onNativeAdLoaded relays the ad. onSuccess crops an
 * image-segmentation foreground down to its non-transparent box and starts the echo rendering with
 * it.
 */
package app.listeners3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import com.google.android.gms.ads.nativead.NativeAd;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.collage.CurvedImageView;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;


import app.ads.util.NativeAdLoadListener;
import io.reactivex.rxjava3.functions.Consumer;
import app.permission.PermissionHelper;

public final class ForwardingListener implements PermissionHelper.GrantedCallback, NativeAd.OnNativeAdLoadedListener, Consumer, OnSuccessListener
{
    /**
     * Cast on each call: CurvedImageView, OthersActivity, NativeAdLoadListener or
     * EchoActivity.ImageLoadTask, depending on which method runs.
     */
    public final Object target;
    public ForwardingListener(Object target) {
        this.target = target;
    }

    @Override
    public final void accept(final Object o) {
        final CurvedImageView view = (CurvedImageView) target;
        // The filter is first stored in the view's colorFilter field and then applied, so the
        // field always matches what the view displays.
        view.setColorFilter(view.colorFilter = (ColorMatrixColorFilter) o);
    }

    @Override
    public final void onGranted() {
        OthersActivity frames_activity = (OthersActivity) target;
        int i = OthersActivity.DEFAULT_INT;
        Intent intent = new Intent(frames_activity.getApplicationContext(), OnlineFramesActivity.class);
        // The screen is opened with "current" set to 2, from the application context of the
        // OthersActivity target.
        intent.putExtra("current", 2);
        frames_activity.startActivity(intent);
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeAdLoadListener nativeAdListener = (NativeAdLoadListener) target;
        try {
            nativeAdListener.onNativeAdLoaded(nativeAd);
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        final EchoActivity.ImageLoadTask loadImageTask = (EchoActivity.ImageLoadTask)target;
        final MLImageSegmentation mlImageSegmentation = (MLImageSegmentation)o;
        final EchoActivity owner = loadImageTask.activity;
        // A null segmentation result takes the else branch, which dismisses the dialog and shows a
        // "Fail" toast.
        if (mlImageSegmentation != null) {
            final Bitmap foreground = mlImageSegmentation.getForeground();
            int n = foreground.getWidth();
            int n2 = foreground.getHeight();
            // Pixels are packed row by row, so pixel (x, y) is at index y * width + x. A value of
            // 0 is fully transparent black.
            final int[] array = new int[foreground.getHeight() * foreground.getWidth()];
            foreground.getPixels(array, 0, foreground.getWidth(), 0, 0, foreground.getWidth(), foreground.getHeight());
            // Find the bounds of the non-transparent pixels to crop the foreground
            int left = 0;
            // Columns are scanned left to right and the first column holding any nonzero pixel
            // becomes left. If every pixel is zero, left stays 0.
            findLeft:
            for (int i = 0; i < foreground.getWidth(); ++i) {
                for (int j = 0; j < foreground.getHeight(); ++j) {
                    if (array[j * foreground.getWidth() + i] != 0) {
                        left = i;
                        break findLeft;
                    }
                }
            }
            int top = 0;
            // The top row is searched only from column left onward, because columns before left
            // hold no nonzero pixels.
            findTop:
            for (int j = 0; j < foreground.getHeight(); ++j) {
                for (int k = left; k < foreground.getWidth(); ++k) {
                    if (array[j * foreground.getWidth() + k] != 0) {
                        top = j;
                        break findTop;
                    }
                }
            }
            // Right and bottom shrink from width and height down to just past the last non-zero
            // column and row. Content in columns 10..59 and rows 5..39 gives a crop at (10, 5) of
            // 50x35. If every pixel is 0, the crop is the whole image.
            findRight:
            for (int width = foreground.getWidth() - 1; width >= left; --width) {
                for (int l = foreground.getHeight() - 1; l >= top; --l) {
                    if (array[l * foreground.getWidth() + width] != 0) {
                        n = width + 1;
                        break findRight;
                    }
                }
            }
            findBottom:
            for (int height = foreground.getHeight() - 1; height >= top; --height) {
                for (int width3 = foreground.getWidth() - 1; width3 >= left; --width3) {
                    if (array[height * foreground.getWidth() + width3] != 0) {
                        n2 = height + 1;
                        break findBottom;
                    }
                }
            }
            owner.topImage.setImageBitmap(Bitmap.createBitmap(foreground, left, top, n - left, n2 - top));
            // The bitmap read back from the view is the cropped bitmap set just above, so
            // owner.bitmap and originalBitmap both derive from the crop.
            Bitmap originalBitmap = ((BitmapDrawable)owner.topImage.getDrawable()).getBitmap();
            try {
                owner.bitmap = originalBitmap;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap current = owner.bitmap;
            owner.bitmap = Bitmap.createScaledBitmap(current, current.getWidth(), owner.bitmap.getHeight(), true);
            owner.originalBitmap = (owner.bitmap = Bitmap.createScaledBitmap(originalBitmap, originalBitmap.getWidth(), originalBitmap.getHeight(), true));
            // Every filter state is marked not dirty. Next, a new EchoTask is built with the
            // current framePosition and the new originalBitmap, stored in echoTask and executed.
            for (int index = 0; index < owner.filterStates.size(); ++index) {
                owner.filterStates.get(index).dirty = false;
            }
            (owner.echoTask = owner.new EchoTask(owner.framePosition, owner.originalBitmap)).execute(null);
            // The dialog is dismissed only if it exists and is showing, on both the success path
            // and the failure path.
            if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                owner.loadingDialog.dismiss();
            }
            return;
        }
        else {
            if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                owner.loadingDialog.dismiss();
            }
            Toast.makeText(owner.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
        }
    }
}
