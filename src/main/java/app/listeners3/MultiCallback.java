/*
 * Callback that holds a target activity and a kind code. onGranted opens photo selection for the
 * echo flow from an OthersActivity. apply writes a BlendingActivity's source bitmap out through
 * MediaStoreHelper and returns the resulting Uri.
 */
package app.listeners3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;


import app.imaging.MediaStoreHelper;
import app.permission.PermissionHelper;
import io.reactivex.rxjava3.functions.Function;

/**
 * What this does depends on which interface method is called. apply saves the blending preview.
 */
public final class MultiCallback implements Function, PermissionHelper.GrantedCallback 
{
    public final Object target;
    /**
     * apply's switch has only a default branch, so every kind value takes the save path.
     */
    public final int kind;
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGranted() {
        OthersActivity othersActivity = (OthersActivity) target;
        int i = OthersActivity.DEFAULT_INT;
        Intent intent = new Intent(othersActivity.getApplicationContext(), PhotoSelectionActivity.class);
        // The extras mark the launch as not from the main screen but from the echo flow.
        intent.putExtra("from_main", false);
        intent.putExtra("from_echo", true);
        othersActivity.startActivity(intent);
    }

    @Override
    public final Object apply(Object s) {
        switch (kind) {
            default: {
                final String s2 = (String) s;
                final Bitmap previewBitmap = ((BlendingActivity) target).sourceBitmap;
                Uri saveBitmapWithOptions = null;
                // With no source bitmap nothing is saved and apply returns null. Otherwise the
                // activity's context, bitmap, lastClickTime and compositeDisposable go to
                // saveBitmapWithOptions, whose Uri is returned.
                if (previewBitmap != null) {
                    saveBitmapWithOptions = MediaStoreHelper.saveBitmapWithOptions(((BlendingActivity) target).getApplicationContext(), ((BlendingActivity) target).sourceBitmap, ((BlendingActivity) target).lastClickTime, ((BlendingActivity) target).compositeDisposable);
                }
                return saveBitmapWithOptions;
            }
        }
    }
}
