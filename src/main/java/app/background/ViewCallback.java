/*
 * One callback object serves three roles, and each role casts target to the type it needs.
 * onActivityResult finishes a Google sign-in for a MyUploadFragment, apply is an Rx function whose
 * work depends on kind, and onNativeAdLoaded places ads into a SeasonalOnlineFramesActivity's
 * list. For kind 0, apply builds a color filter for an AllImageView1 from one slider value plus
 * the view's other stored adjustments; any other kind reloads a GallerySelectionManager's album
 * images. The caller must pair target with the role it uses, because a mismatched target fails
 * with a ClassCastException.
 */
package app.background;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;

import app.models.FrameItem;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import app.photos.GallerySelectionManager;

import java.util.ArrayList;

public final class ViewCallback implements Function, ActivityResultCallback, app.ads.util.NativeAdLoadListener {
    /**
     * Shared by all roles and cast on each call, so one instance serves only the role that matches
     * its type.
     */
    public final Object target;
    /**
     * Read only by apply: 0 selects the color filter branch, and any other value selects the
     * gallery reload.
     */
    public final int kind;
    @Override
    public final void onActivityResult(final Object result) {
        final MyUploadFragment fragment = (MyUploadFragment) this.target;
        final ActivityResult activityResult = (ActivityResult) result;
        Toast toast;
        // -1 is Activity.RESULT_OK; any other code, such as a cancelled sign-in, goes straight to
        // the plain failure toast.
        if (activityResult.getResultCode() == -1) {
            final Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(activityResult.getData());
            try {
                // getResult throws ApiException when the sign-in task failed. On success, the
                // account's id token goes to uploadHelper and the method returns before any toast.
                fragment.uploadHelper.signInWithGoogleToken(signedInAccountFromIntent.getResult(ApiException.class).getIdToken());
                return;
            }
            catch (final ApiException e) {
                // The exception text is appended so the toast shows the failure status.
                toast = Toast.makeText(fragment.requireContext(), "Login Failed" + e, Toast.LENGTH_LONG);
            }
        }
        else {
            toast = Toast.makeText(fragment.requireContext(), "Login Failed", Toast.LENGTH_LONG);
        }
        // Both failure paths reach this single show call.
        toast.show();
    }
    @Override
    public final Object apply(final Object result) {
        final Object o;
        switch (this.kind) {
            case 0: {
                final AllImageView1 view = (AllImageView1) this.target;
                // The input must be a Float, which is unboxed here; any other type fails the cast.
                final float floatValue = (float) result;
                ColorMatrixColorFilter value;
                // the new value replaces the adjustment selected by filterMode; the others keep the view's values
                if (view.filterMode != 1) {
                    if (view.filterMode != 2) {
                        if (view.filterMode != 3) {
                            // brightness
                            final ColorMatrix colorMatrix = new ColorMatrix();
                            // Identity matrix with floatValue added to the red, green and blue
                            // offsets; alpha is untouched. For example, 20 lifts a channel value
                            // of 100 to 120.
                            colorMatrix.set(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, floatValue, 0.0F, 1.0F, 0.0F, 0.0F, floatValue, 0.0F, 0.0F, 1.0F, 0.0F, floatValue, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
                            final ColorMatrix colorMatrix2 = new ColorMatrix();
                            final float mContrast = view.contrast;
                            // This offset keeps mid-grey fixed while scaling. With contrast 1.5
                            // the offset is (-0.75 + 0.5) * 255 = -63.75, so 127.5 maps to 127.5
                            // and 200 maps to 236.25; contrast 1 gives offset 0, which is the
                            // identity.
                            final float n8 = (-0.5F * mContrast + 0.5f) * 255.0F;
                            colorMatrix2.set(new float[] { mContrast, 0.0F, 0.0F, 0.0F, n8, 0.0F, mContrast, 0.0F, 0.0F, n8, 0.0F, 0.0F, mContrast, 0.0F, n8, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
                            // postConcat makes contrast act after the brightness shift.
                            colorMatrix.postConcat(colorMatrix2);
                            final ColorMatrix colorMatrix3 = new ColorMatrix();
                            // setSaturation(1) leaves colors unchanged, and 0 turns them grey.
                            colorMatrix3.setSaturation(view.saturation);
                            colorMatrix.postConcat(colorMatrix3);
                            final ColorMatrix colorMatrix4 = new ColorMatrix();
                            // The value from clampRotation is taken as degrees and converted to
                            // radians, so 180 becomes about 3.14.
                            final float n9 = view.clampRotation(view.hue) / 180.0F * 3.1415927F;
                            // At zero radians colorMatrix4 keeps the identity that a new
                            // ColorMatrix starts with, so the concat below changes nothing.
                            if (n9 != 0.0F) {
                                // hue rotation
                                final float n10 = (float)Math.cos(n9);
                                final float sin = (float)Math.sin(n9);
                                // At angle 0 (cos 1, sin 0) each diagonal term sums to 1, for
                                // example 0.787 + 0.213 and 0.28500003 + 0.715. The off-diagonal
                                // terms cancel, such as -0.715 + 0.715, so the rotation starts
                                // from the identity.
                                colorMatrix4.set(new float[] { sin * -0.213F + (n10 * 0.787F + 0.213F), sin * -0.715F + (n10 * -0.715F + 0.715F), sin * 0.928F + (n10 * -0.072F + 0.072F), 0.0F, 0.0F, sin * 0.143F + (n10 * -0.213F + 0.213F), sin * 0.14F + (n10 * 0.28500003F + 0.715F), sin * -0.283F + (n10 * -0.072F + 0.072F), 0.0F, 0.0F, sin * -0.787F + (n10 * -0.213F + 0.213F), sin * 0.715F + (n10 * -0.715F + 0.715F), sin * 0.072F + (n10 * 0.928F + 0.072F), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F });
                            }
                            colorMatrix.postConcat(colorMatrix4);
                            // The combined matrix is wrapped as a color filter.
                            value = new ColorMatrixColorFilter(colorMatrix);
                        }
                        else {
                            // hue
                            final ColorMatrix colorMatrix5 = new ColorMatrix();
                            // Here the incoming value is the hue angle, passed through the same
                            // clampRotation and degree conversion used for the stored hue.
                            final float n11 = view.clampRotation(floatValue) / 180.0F * 3.1415927F;
                            if (n11 != 0.0F) {
                                final float n12 = (float)Math.cos(n11);
                                final float sin2 = (float)Math.sin(n11);
                                colorMatrix5.set(new float[] { sin2 * -0.213F + (n12 * 0.787F + 0.213F), sin2 * -0.715F + (n12 * -0.715F + 0.715F), sin2 * 0.928F + (n12 * -0.072F + 0.072F), 0.0F, 0.0F, sin2 * 0.143F + (n12 * -0.213F + 0.213F), sin2 * 0.14F + (n12 * 0.28500003F + 0.715F), sin2 * -0.283F + (n12 * -0.072F + 0.072F), 0.0F, 0.0F, sin2 * -0.787F + (n12 * -0.213F + 0.213F), sin2 * 0.715F + (n12 * -0.715F + 0.715F), sin2 * 0.072F + (n12 * 0.928F + 0.072F), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F });
                            }
                            final ColorMatrix colorMatrix6 = new ColorMatrix();
                            // Brightness, contrast and saturation come from the view's stored
                            // fields, so only the hue reflects the new value.
                            colorMatrix6.set(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, view.brightness, 0.0F, 1.0F, 0.0F, 0.0F, view.brightness, 0.0F, 0.0F, 1.0F, 0.0F, view.brightness, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
                            colorMatrix5.postConcat(colorMatrix6);
                            final ColorMatrix colorMatrix7 = new ColorMatrix();
                            final float mContrast2 = view.contrast;
                            final float n13 = (-0.5F * mContrast2 + 0.5f) * 255.0F;
                            colorMatrix7.set(new float[] { mContrast2, 0.0F, 0.0F, 0.0F, n13, 0.0F, mContrast2, 0.0F, 0.0F, n13, 0.0F, 0.0F, mContrast2, 0.0F, n13, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
                            colorMatrix5.postConcat(colorMatrix7);
                            final ColorMatrix colorMatrix8 = new ColorMatrix();
                            colorMatrix8.setSaturation(view.saturation);
                            colorMatrix5.postConcat(colorMatrix8);
                            value = new ColorMatrixColorFilter(colorMatrix5);
                        }
                    }
                    else {
                        // saturation
                        final ColorMatrix colorMatrix9 = new ColorMatrix();
                        // The new saturation comes first; the stored brightness, contrast and hue
                        // follow.
                        colorMatrix9.setSaturation(floatValue);
                        final ColorMatrix colorMatrix10 = new ColorMatrix();
                        colorMatrix10.set(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, view.brightness, 0.0F, 1.0F, 0.0F, 0.0F, view.brightness, 0.0F, 0.0F, 1.0F, 0.0F, view.brightness, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
                        colorMatrix9.postConcat(colorMatrix10);
                        final ColorMatrix colorMatrix11 = new ColorMatrix();
                        final float mContrast3 = view.contrast;
                        final float n14 = (-0.5F * mContrast3 + 0.5f) * 255.0F;
                        colorMatrix11.set(new float[] { mContrast3, 0.0F, 0.0F, 0.0F, n14, 0.0F, mContrast3, 0.0F, 0.0F, n14, 0.0F, 0.0F, mContrast3, 0.0F, n14, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
                        colorMatrix9.postConcat(colorMatrix11);
                        final ColorMatrix colorMatrix12 = new ColorMatrix();
                        final float n15 = view.clampRotation(view.hue) / 180.0F * 3.1415927F;
                        if (n15 != 0.0F) {
                            final float n16 = (float)Math.cos(n15);
                            final float sin3 = (float)Math.sin(n15);
                            colorMatrix12.set(new float[] { sin3 * -0.213F + (n16 * 0.787F + 0.213F), sin3 * -0.715F + (n16 * -0.715F + 0.715F), sin3 * 0.928F + (n16 * -0.072F + 0.072F), 0.0F, 0.0F, sin3 * 0.143F + (n16 * -0.213F + 0.213F), sin3 * 0.14F + (n16 * 0.28500003F + 0.715F), sin3 * -0.283F + (n16 * -0.072F + 0.072F), 0.0F, 0.0F, sin3 * -0.787F + (n16 * -0.213F + 0.213F), sin3 * 0.715F + (n16 * -0.715F + 0.715F), sin3 * 0.072F + (n16 * 0.928F + 0.072F), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F });
                        }
                        colorMatrix9.postConcat(colorMatrix12);
                        value = new ColorMatrixColorFilter(colorMatrix9);
                    }
                }
                else {
                    // contrast
                    final float n17 = (-0.5F * floatValue + 0.5f) * 255.0F;
                    final ColorMatrix colorMatrix13 = new ColorMatrix();
                    colorMatrix13.set(new float[] { floatValue, 0.0F, 0.0F, 0.0F, n17, 0.0F, floatValue, 0.0F, 0.0F, n17, 0.0F, 0.0F, floatValue, 0.0F, n17, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
                    final ColorMatrix colorMatrix14 = new ColorMatrix();
                    colorMatrix14.set(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, view.brightness, 0.0F, 1.0F, 0.0F, 0.0F, view.brightness, 0.0F, 0.0F, 1.0F, 0.0F, view.brightness, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F });
                    colorMatrix13.postConcat(colorMatrix14);
                    final ColorMatrix colorMatrix15 = new ColorMatrix();
                    colorMatrix15.setSaturation(view.saturation);
                    colorMatrix13.postConcat(colorMatrix15);
                    final ColorMatrix colorMatrix16 = new ColorMatrix();
                    final float n18 = view.clampRotation(view.hue) / 180.0F * 3.1415927F;
                    if (n18 != 0.0F) {
                        final float n19 = (float)Math.cos(n18);
                        final float sin4 = (float)Math.sin(n18);
                        colorMatrix16.set(new float[] { sin4 * -0.213F + (n19 * 0.787F + 0.213F), sin4 * -0.715F + (n19 * -0.715F + 0.715F), sin4 * 0.928F + (n19 * -0.072F + 0.072F), 0.0F, 0.0F, sin4 * 0.143F + (n19 * -0.213F + 0.213F), sin4 * 0.14F + (n19 * 0.28500003F + 0.715F), sin4 * -0.283F + (n19 * -0.072F + 0.072F), 0.0F, 0.0F, sin4 * -0.787F + (n19 * -0.213F + 0.213F), sin4 * 0.715F + (n19 * -0.715F + 0.715F), sin4 * 0.072F + (n19 * 0.928F + 0.072F), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F });
                    }
                    colorMatrix13.postConcat(colorMatrix16);
                    value = new ColorMatrixColorFilter(colorMatrix13);
                }
                // The filter is returned inside a one-item Observable rather than as a plain
                // value.
                o = Observable.just(value);
                break;
            }
            default: {
                final GallerySelectionManager helper = (GallerySelectionManager)this.target;
                // Any kind other than 0 reloads the album images; the empty string returned
                // carries no data.
                helper.loadAlbumImages();
                o = "";
                break;
            }
        }
        return o;
    }
    /**
     * The native ad loaded for one of SeasonalOnlineFramesActivity's ad slots: the ads come one per
     * slot, so it goes to the first slot that has none yet.
     */
    @Override
    public final void onNativeAdLoaded(final NativeAd nativeAd) {
        final SeasonalOnlineFramesActivity activity = (SeasonalOnlineFramesActivity) this.target;
        try {
            // Slots are checked in adPositions order, so earlier positions fill first.
            for (final Integer position : activity.adPositions) {
                if (activity.items.get(position).nativeAd == null) {
                    addNativeAd(nativeAd, position);
                    return;
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void addNativeAd(final NativeAd nativeAd, final int index) {
        final SeasonalOnlineFramesActivity activity = (SeasonalOnlineFramesActivity) this.target;
        try {
            // If the activity is ending or being recreated, the ad is destroyed instead of being
            // attached.
            if (activity.isDestroyed() || activity.isFinishing() | activity.isChangingConfigurations()) {
                nativeAd.destroy();
            }
            else {
                // nativeAds keeps every attached ad, so each one stays reachable from the activity
                // after it is placed.
                activity.nativeAds.add(nativeAd);
                final ArrayList<FrameItem> items = activity.items;
                try {
                    // attach the newest ad to the item at this position
                    final FrameItem item = items.get(index);
                    // The last entry of nativeAds is the ad just added above, so this sets that ad
                    // on the item.
                    item.nativeAd = activity.nativeAds.get(activity.nativeAds.size() - 1);
                    // The adapter is given the updated item at the same index so the list shows
                    // the ad.
                    activity.adapter.replaceItem(index, item);
                    items.set(index, item);
                }
                catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (final Exception ex2) {
            ex2.printStackTrace();
        }
    }
    public ViewCallback(final Object target, final int kind) {
        // kind matters only to apply; the other two callbacks ignore it.
        this.kind = kind;
        this.target = target;
    }
}
