/*
 * Routes a view click to one of nine editor actions chosen by kind, casting the stored target to
 * the matching host. Branches open the photo picker, change visible panels, redo an erase stroke,
 * schedule a delayed launcher step, notify a collage fragment, save the collage in the background,
 * or toggle a crop aspect switch. Most branches catch any exception, print it and return. The
 * casts happen before those try blocks, so a kind paired with the wrong target throws out of
 * onClick.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.collage.SuperFragment;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

/** Click listener that runs the action chosen by {@code kind} on the host held in {@code target}. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * 0 to 7 select specific hosts; any other value is treated as the crop screen.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.kind;
        // Starts true and is cleared only by the crop branch when the switch is already on, which
        // gives the inverted state to set.
        boolean z = true;
        Object obj = this.target;
        switch (i2) {
            case 0:
                // Kind 0: closes the delete dialog if it is showing, then opens the photo picker
                // under request code 700, which differs from the code 1 used by
                // ActionClickListener2 kind 0.
                BlendingActivity blendingActivity = (BlendingActivity) obj;
                int i3 = BlendingActivity.MODE_DEFAULT;
                blendingActivity.getClass();
                try {
                    Dialog dialog = blendingActivity.deleteDialog;
                    if (dialog != null && dialog.isShowing()) {
                        blendingActivity.deleteDialog.dismiss();
                    }
                    Intent intent = new Intent(blendingActivity.getApplicationContext(), PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    blendingActivity.startActivityForResult(intent, 700);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 1:
                // Kind 1: shows the decorate card with only the colour panel, and loads both
                // colour sliders from the current text data so they match the text being edited.
                Echo echo = (Echo) obj;
                int i4 = Echo.CLICK_NONE;
                echo.getClass();
                try {
                    echo.decorateCard.setVisibility(View.VISIBLE);
                    echo.textColorLayout.setVisibility(View.VISIBLE);
                    echo.textSizeLayout.setVisibility(View.GONE);
                    echo.textFontLayout.setVisibility(View.GONE);
                    echo.textColorSeekBar.setProgress(echo.currentTextData.textColorProgress);
                    echo.shadowColorSeekBar.setProgress(echo.currentTextData.shadowColorProgress);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case 2:
                // Kind 2: redoes the last undone stroke on the erase canvas.
                EraseActivity eraseActivity = (EraseActivity) obj;
                Bitmap bitmap = EraseActivity.pendingBitmap;
                eraseActivity.getClass();
                try {
                    eraseActivity.drawView.redo();
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            case 3:
                FiltersActivity filtersActivity = (FiltersActivity) obj;
                int i5 = FiltersActivity.DEFAULT_MODE;
                filtersActivity.getClass();
                try {
                    // Opens the overlay list in place of the main menu.
                    filtersActivity.mainLayout.setVisibility(View.INVISIBLE);
                    filtersActivity.overlayRecycler.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
            case 4:
                // Kind 4: swaps the filters bar for the edit bar and layout; the filters list is
                // removed from layout with GONE while the bar is only made INVISIBLE.
                FramesActivity framesActivity = (FramesActivity) obj;
                int i6 = FramesActivity.DEFAULT_TAG;
                framesActivity.getClass();
                try {
                    framesActivity.filtersBar.setVisibility(View.INVISIBLE);
                    framesActivity.editBar.setVisibility(View.VISIBLE);
                    framesActivity.editLayout.setVisibility(View.VISIBLE);
                    framesActivity.filtersRecycler.setVisibility(View.GONE);
                    return;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return;
                }
            case 5:
                // Kind 5: after 200 ms on the main looper, runs PostedActionRunnable variant 2
                // against the launcher; the click itself returns at once.
                Launcher launcher = (Launcher) obj;
                boolean z2 = Launcher.permissionsGranted;
                launcher.getClass();
                new Handler(Looper.getMainLooper()).postDelayed(new app.listeners.PostedActionRunnable(launcher, 2), 200L);
                return;
            case 6:
                // Kind 6: forwards position 8 to the fragment's callback.
                SuperFragment classicFragment = (ClassicFragment) obj;
                int i7 = ClassicFragment.DEFAULT_STYLE;
                classicFragment.sendCallbackPosition(8);
                return;
            case 7:
                // Kind 7: requests a redraw, clears the selection and hides the controls, then
                // captures collageLayout into savedBitmap; a null capture ends the click without
                // saving.
                PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) obj;
                int i8 = PhotoCollageEditActivity.DEFAULT_INDEX;
                photoCollageEditActivity.getClass();
                try {
                    photoCollageEditActivity.collageLayout.invalidate();
                    photoCollageEditActivity.clearSelection();
                    photoCollageEditActivity.hideControls();
                    Bitmap collageBitmap = photoCollageEditActivity.getBitmapFromView(photoCollageEditActivity.collageLayout);
                    photoCollageEditActivity.savedBitmap = collageBitmap;
                    if (collageBitmap != null) {
                        // Records the start time just before the background save begins.
                        photoCollageEditActivity.saveStartTime = System.currentTimeMillis();
                        try {
                            // Saves the collage off the main thread and reports back on the main thread
                            io.reactivex.rxjava3.disposables.CompositeDisposable disposables = photoCollageEditActivity.disposables;
                            // A single empty string seeds the chain; TaskDispatcher variant 6 is
                            // the map step, run on the io scheduler, with the result delivered on
                            // the main thread.
                            io.reactivex.rxjava3.core.Observable<String> source = io.reactivex.rxjava3.core.Observable.just("");
                            app.dorveto.TaskDispatcher function = new app.dorveto.TaskDispatcher(photoCollageEditActivity, 6);
                            io.reactivex.rxjava3.core.Observable single = source.map(function)
                                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
                            app.collage.listeners.SaveCollageCallback observer = new app.collage.listeners.SaveCollageCallback(photoCollageEditActivity);
                            single.subscribe(observer);
                            // Adding the observer to the host's CompositeDisposable lets the host
                            // cancel this pending save together with its other subscriptions.
                            disposables.add(observer);
                            return;
                        } catch (Exception e7) {
                            e7.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                    return;
                }
            default:
                // Any other kind: flips the fixed-aspect switch; setChecked also fires the
                // switch's change listener if one is set.
                CropImageActivity cropImageActivity = (CropImageActivity) obj;
                int i9 = CropImageActivity.DEFAULT_VALUE;
                cropImageActivity.getClass();
                try {
                    SwitchCompat switchCompat = cropImageActivity.fixAspectSwitch;
                    if (switchCompat.isChecked()) {
                        z = false;
                    }
                    switchCompat.setChecked(z);
                    return;
                } catch (Exception e9) {
                    e9.printStackTrace();
                    return;
                }
        }
    }
}
