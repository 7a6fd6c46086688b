/*
 * Routes several unrelated callbacks through one object that carries a target and an int, and each
 * callback casts the target to the class it needs. When an image-loading task completes, its
 * activity's loading dialog is dismissed. A granted permission starts OnlineFramesActivity from an
 * OthersActivity. A loaded native ad replaces the one an ads manager holds, and apply turns a
 * float adjustment value into a color filter for a curved image view. Each dispatcher must be
 * built with the target its callback expects, because every method casts it unconditionally and a
 * mismatched target throws ClassCastException.
 */
package app.callbacks;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.collage.CurvedImageView;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;


import app.dialog.LoadingDialog;
import io.reactivex.rxjava3.functions.Function;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import app.permission.PermissionHelper;
import io.reactivex.rxjava3.core.Observable;

public final class CallbackDispatcher implements PermissionHelper.GrantedCallback, NativeAd.OnNativeAdLoadedListener, Function, OnCompleteListener {

    public final int kind;

    /**
     * The object each callback casts to its own type: an image-load task, a curved image view, an
     * activity or an ads manager, depending on which callback the dispatcher is registered as.
     */
    public final Object target;

    @Override
    public void onComplete(Task task) {
        // The task's outcome is never inspected, so success and failure both dismiss the dialog.
        // The null and isShowing checks make a repeated completion, or a dialog that was never
        // created or shown, a no-op.
        EchoActivity.ImageLoadTask imageLoadTask = (EchoActivity.ImageLoadTask) this.target;
        LoadingDialog loadingDialog = imageLoadTask.activity.loadingDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            imageLoadTask.activity.loadingDialog.dismiss();
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            default:
                // The incoming value must be a Float, or the cast throws. It stands in for the
                // view's stored setting of whichever adjustment adjustMode selects, while the
                // other three settings are read from the view's fields.
                float floatValue = ((Float) obj).floatValue();
                CurvedImageView curvedImageView = (CurvedImageView) this.target;
                // Any adjustMode other than 1, 2 or 3 is handled as brightness. postConcat applies
                // its argument after the matrix it is called on, so the steps run in written
                // order, and that order changes the output.
                switch (curvedImageView.adjustMode) {
                    case 1:
                        // Contrast from the value, then brightness, saturation and hue from the view.
                        float f5 = ((-0.5f) * floatValue + 0.5f) * 255.0f;
                        // Contrast scales each RGB channel by the value and adds 127.5·(1 −
                        // value), pivoting around mid-gray. With 2, an input of 127.5 stays 127.5,
                        // while 200 becomes 272.5 and the filter clamps it to 255. With 1 the
                        // offset is 0 and the matrix is the identity.
                        ColorMatrix colorMatrix = new ColorMatrix();
                        colorMatrix.set(new float[]{floatValue, 0.0f, 0.0f, 0.0f, f5, 0.0f, floatValue, 0.0f, 0.0f, f5, 0.0f, 0.0f, floatValue, 0.0f, f5, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        ColorMatrix colorMatrix2 = new ColorMatrix();
                        float bright = curvedImageView.bright;
                        // The brightness offset is added unscaled here because contrast was
                        // applied first.
                        colorMatrix2.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, bright, 0.0f, 1.0f, 0.0f, 0.0f, bright, 0.0f, 0.0f, 1.0f, 0.0f, bright, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        colorMatrix.postConcat(colorMatrix2);
                        ColorMatrix colorMatrix3 = new ColorMatrix();
                        // A factor of 0 gives grayscale, 1 leaves colors unchanged, and values
                        // above 1 intensify them.
                        colorMatrix3.setSaturation(curvedImageView.saturation);
                        colorMatrix.postConcat(colorMatrix3);
                        ColorMatrix colorMatrix4 = new ColorMatrix();
                        // Degrees go through the view's clampDegrees and are converted to radians,
                        // so 180 gives π. At 0 the matrix stays the identity a new ColorMatrix
                        // starts as, and the concat below changes nothing.
                        float hueRadians = curvedImageView.clampDegrees(curvedImageView.hue) / 180.0f * 3.1415927f;
                        if (hueRadians != 0.0f) {
                            float cos = (float) Math.cos(hueRadians);
                            float sin = (float) Math.sin(hueRadians);
                            // Hue rotation built from the angle's cos and sin. In each color row
                            // the cos terms cancel, the sin terms cancel and the constants sum to
                            // 1, so every gray keeps its value at any angle. The alpha row and the
                            // offsets are left untouched.
                            colorMatrix4.set(new float[]{sin * -0.213f + (0.787f * cos + 0.213f), -0.715f * sin + (cos * -0.715f + 0.715f), sin * 0.928f + (-0.072f * cos + 0.072f), 0.0f, 0.0f, 0.143f * sin + (-0.213f * cos + 0.213f), sin * 0.14f + (0.28500003f * cos + 0.715f), sin * -0.283f + (-0.072f * cos + 0.072f), 0.0f, 0.0f, sin * -0.787f + (-0.213f * cos + 0.213f), 0.715f * sin + (cos * -0.715f + 0.715f), sin * 0.072f + (cos * 0.928f + 0.072f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                        }
                        colorMatrix.postConcat(colorMatrix4);
                        // Wrapped as a one-item Observable, so each input value yields exactly one
                        // filter emission.
                        return Observable.just(new ColorMatrixColorFilter(colorMatrix));
                    case 2:
                        // Saturation from the value, then brightness, contrast and hue from the view.
                        ColorMatrix colorMatrix5 = new ColorMatrix();
                        // The incoming value is the saturation factor. Contrast runs after
                        // brightness in this branch, so the view's brightness offset is scaled by
                        // the view's contrast.
                        colorMatrix5.setSaturation(floatValue);
                        ColorMatrix colorMatrix6 = new ColorMatrix();
                        float bright2 = curvedImageView.bright;
                        colorMatrix6.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, bright2, 0.0f, 1.0f, 0.0f, 0.0f, bright2, 0.0f, 0.0f, 1.0f, 0.0f, bright2, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        colorMatrix5.postConcat(colorMatrix6);
                        ColorMatrix colorMatrix7 = new ColorMatrix();
                        float contrast2 = curvedImageView.contrast;
                        float f9 = ((-0.5f) * contrast2 + 0.5f) * 255.0f;
                        colorMatrix7.set(new float[]{contrast2, 0.0f, 0.0f, 0.0f, f9, 0.0f, contrast2, 0.0f, 0.0f, f9, 0.0f, 0.0f, contrast2, 0.0f, f9, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        colorMatrix5.postConcat(colorMatrix7);
                        ColorMatrix colorMatrix8 = new ColorMatrix();
                        float hueRadians2 = curvedImageView.clampDegrees(curvedImageView.hue) / 180.0f * 3.1415927f;
                        if (hueRadians2 != 0.0f) {
                            float cos2 = (float) Math.cos(hueRadians2);
                            float sin2 = (float) Math.sin(hueRadians2);
                            colorMatrix8.set(new float[]{sin2 * -0.213f + (0.787f * cos2 + 0.213f), -0.715f * sin2 + (cos2 * -0.715f + 0.715f), sin2 * 0.928f + (-0.072f * cos2 + 0.072f), 0.0f, 0.0f, 0.143f * sin2 + (-0.213f * cos2 + 0.213f), sin2 * 0.14f + (0.28500003f * cos2 + 0.715f), sin2 * -0.283f + (-0.072f * cos2 + 0.072f), 0.0f, 0.0f, sin2 * -0.787f + (-0.213f * cos2 + 0.213f), 0.715f * sin2 + (cos2 * -0.715f + 0.715f), sin2 * 0.072f + (cos2 * 0.928f + 0.072f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                        }
                        colorMatrix5.postConcat(colorMatrix8);
                        return Observable.just(new ColorMatrixColorFilter(colorMatrix5));
                    case 3:
                        // Hue from the value, then brightness, contrast and saturation from the view.
                        ColorMatrix colorMatrix10 = new ColorMatrix();
                        // The incoming value is in degrees and goes through clampDegrees. At 0
                        // this first matrix stays the identity, and brightness, contrast and
                        // saturation are concatenated onto it in that order, so saturation acts on
                        // the already rotated colors.
                        float hueRadians3 = curvedImageView.clampDegrees(floatValue) / 180.0f * 3.1415927f;
                        if (hueRadians3 != 0.0f) {
                            float cos3 = (float) Math.cos(hueRadians3);
                            float sin3 = (float) Math.sin(hueRadians3);
                            colorMatrix10.set(new float[]{sin3 * -0.213f + (0.787f * cos3 + 0.213f), -0.715f * sin3 + (cos3 * -0.715f + 0.715f), sin3 * 0.928f + (-0.072f * cos3 + 0.072f), 0.0f, 0.0f, 0.143f * sin3 + (-0.213f * cos3 + 0.213f), sin3 * 0.14f + (0.28500003f * cos3 + 0.715f), -0.283f * sin3 + (-0.072f * cos3 + 0.072f), 0.0f, 0.0f, -0.787f * sin3 + (-0.213f * cos3 + 0.213f), 0.715f * sin3 + (cos3 * -0.715f + 0.715f), sin3 * 0.072f + (cos3 * 0.928f + 0.072f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                        }
                        ColorMatrix colorMatrix11 = new ColorMatrix();
                        float bright3 = curvedImageView.bright;
                        colorMatrix11.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, bright3, 0.0f, 1.0f, 0.0f, 0.0f, bright3, 0.0f, 0.0f, 1.0f, 0.0f, bright3, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        colorMatrix10.postConcat(colorMatrix11);
                        ColorMatrix colorMatrix12 = new ColorMatrix();
                        float contrast3 = curvedImageView.contrast;
                        float f12 = ((-0.5f) * contrast3 + 0.5f) * 255.0f;
                        colorMatrix12.set(new float[]{contrast3, 0.0f, 0.0f, 0.0f, f12, 0.0f, contrast3, 0.0f, 0.0f, f12, 0.0f, 0.0f, contrast3, 0.0f, f12, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        colorMatrix10.postConcat(colorMatrix12);
                        ColorMatrix colorMatrix13 = new ColorMatrix();
                        colorMatrix13.setSaturation(curvedImageView.saturation);
                        colorMatrix10.postConcat(colorMatrix13);
                        return Observable.just(new ColorMatrixColorFilter(colorMatrix10));
                    default:
                        // Brightness from the value, then contrast, saturation and hue from the view.
                        ColorMatrix colorMatrix15 = new ColorMatrix();
                        // The incoming value is the offset added to R, G and B. Because contrast
                        // follows, a value of 10 with the view's contrast at 2 ends up adding 20
                        // to every channel, since (x + 10)·2 − 127.5 = 2x − 127.5 + 20.
                        colorMatrix15.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, floatValue, 0.0f, 1.0f, 0.0f, 0.0f, floatValue, 0.0f, 0.0f, 1.0f, 0.0f, floatValue, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        ColorMatrix colorMatrix16 = new ColorMatrix();
                        float contrast4 = curvedImageView.contrast;
                        float f14 = ((-0.5f) * contrast4 + 0.5f) * 255.0f;
                        colorMatrix16.set(new float[]{contrast4, 0.0f, 0.0f, 0.0f, f14, 0.0f, contrast4, 0.0f, 0.0f, f14, 0.0f, 0.0f, contrast4, 0.0f, f14, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                        colorMatrix15.postConcat(colorMatrix16);
                        ColorMatrix colorMatrix17 = new ColorMatrix();
                        colorMatrix17.setSaturation(curvedImageView.saturation);
                        colorMatrix15.postConcat(colorMatrix17);
                        ColorMatrix colorMatrix18 = new ColorMatrix();
                        float hueRadians4 = curvedImageView.clampDegrees(curvedImageView.hue) / 180.0f * 3.1415927f;
                        if (hueRadians4 != 0.0f) {
                            float cos4 = (float) Math.cos(hueRadians4);
                            float sin4 = (float) Math.sin(hueRadians4);
                            colorMatrix18.set(new float[]{sin4 * -0.213f + (0.787f * cos4 + 0.213f), -0.715f * sin4 + (cos4 * -0.715f + 0.715f), sin4 * 0.928f + (-0.072f * cos4 + 0.072f), 0.0f, 0.0f, 0.143f * sin4 + (-0.213f * cos4 + 0.213f), sin4 * 0.14f + (0.28500003f * cos4 + 0.715f), sin4 * -0.283f + (-0.072f * cos4 + 0.072f), 0.0f, 0.0f, sin4 * -0.787f + (-0.213f * cos4 + 0.213f), 0.715f * sin4 + (cos4 * -0.715f + 0.715f), sin4 * 0.072f + (cos4 * 0.928f + 0.072f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                        }
                        colorMatrix15.postConcat(colorMatrix18);
                        return Observable.just(new ColorMatrixColorFilter(colorMatrix15));
                }
        }
    }

    @Override
    public void onGranted() {
        OthersActivity othersActivity = (OthersActivity) this.target;
        int i = OthersActivity.DEFAULT_INT;
        // getClass() on the cast target throws NullPointerException when the target is null,
        // before any intent is built.
        othersActivity.getClass();
        // The intent is built with the application context but started from the activity itself,
        // with the fixed int extra "current" set to 4.
        Intent intent = new Intent(othersActivity.getApplicationContext(), OnlineFramesActivity.class);
        intent.putExtra("current", 4);
        othersActivity.startActivity(intent);
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdsManager adsManager = (AdsManager) this.target;
        adsManager.getClass();
        try {
            // One holder is kept per manager. An existing ad is destroyed before the new one takes
            // its slot, so only the latest loaded ad stays referenced, and the first load creates
            // the holder instead.
            AdsManager.Holder valueHolder = adsManager.nativeAdHolder;
            if (valueHolder != null) {
                valueHolder.ad.destroy();
            } else {
                adsManager.nativeAdHolder = new AdsManager.Holder(2);
            }
            adsManager.nativeAdHolder.ad = nativeAd;
        } catch (Exception e5) {
            // Exceptions during the swap are printed rather than thrown back to the ad loader.
            e5.printStackTrace();
        }
    }

    /**
     * kind is not read: apply always builds a color filter.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
