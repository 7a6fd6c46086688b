/*
 * Main-thread observer that finishes the frame and picture loaders; kind chooses both the screen
 * class that target is cast to and the branch taken. For kinds 2, 7 and 6, onStart shows the
 * screen's dialog when the subscription begins, and onNext dismisses it before applying the
 * result. The screens are changed only through their public fields. Each branch prints and
 * swallows its own exceptions, so a failed UI update never reaches the stream.
 */
package callbacks;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.AllFramesFragment1;
import com.velradex.backgroundchanger.eraser.erase.AutoMainActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresentSeasonalFragment;
import com.velradex.backgroundchanger.eraser.fragments.PreviousSeasonalFragment;

import app.models.FrameItem;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * Main-thread end of the other-version frame screens' loaders (LoadFunction), one per kind.
 * Kind 1: AllFramesFragment1 hides its progress bar and shows the grid. Kind 5: AutoMainActivity
 * shows its loaded picture. Kind 6:
 * PreviousSeasonalFragment shows the grid, or the "no images" picture when nothing is saved.
 * Kind 7: PresentSeasonalFragment's frame download (LoadFunction kind 1) ended; the result is
 * Boolean true on failure. The tile turns "New" with its local icon, or the partial files go.
 * Kind 2: InstagramFramesActivity's frame download (LoadFunction kind 2) ended, Boolean true on
 * failure: the tile loses its "Download" mark, or the partial files go.
 */
public final class StickerClickListener extends DisposableObserver<Object> {
    /**
     * The screen that this kind acts on. Its class must match the kind, because each branch casts
     * it without checking.
     */
    public final Object target;
    /**
     * Selects the branch. A kind with no case in a method does nothing there; for example, kinds 1
     * and 5 do nothing in onStart.
     */
    public final int kind;

    public StickerClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * DisposableObserver calls this from onSubscribe, so the dialog appears before the loader
     * emits anything.
     */
    @Override
    public final void onStart() {
        switch (kind) {
            case 2: {
                com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity activity = (com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity) target;
                try {
                    // The isShowing check means the dialog is shown only when it is not already on
                    // screen.
                    if (!activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 7: {
                PresentSeasonalFragment fragment = (PresentSeasonalFragment) target;
                try {
                    if (!fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 6: {
                PreviousSeasonalFragment fragment = (PreviousSeasonalFragment) target;
                try {
                    // This loader's dialog may be null, so it is checked before isShowing is
                    // called.
                    if (fragment.framesLoader.dialog != null && !fragment.framesLoader.dialog.isShowing()) {
                        fragment.framesLoader.dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onNext(Object result) {
        switch (kind) {
            case 2: {
                com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity activity = (com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity) target;
                try {
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    // pendingPosition chooses which URL pair names the files to delete on failure.
                    int index = activity.pendingPosition;
                    // The result is a Boolean, and true means the download failed. Any other type,
                    // or null, fails the unboxing and falls into the catch.
                    boolean failed = (Boolean) result;
                    if (!failed) {
                        Toast.makeText(activity.getApplicationContext(), "Frame Downloaded Successfully", Toast.LENGTH_SHORT).show();
                        int position = activity.framesAdapter.selectedPosition;
                        FrameItem item = (FrameItem) activity.items.get(position);
                        // A null label removes the tile's "Download" mark.
                        item.label = null;
                        activity.framesAdapter.replaceItem(position, item);
                    } else {
                        String bgLink = activity.frameUrls[index];
                        String fgLink = adapters.FrameData.instagramForegroundUrls[index];
                        // Each file name is the last path segment of its URL, for example
                        // ".../frames/f3.png" gives "f3.png". The background file is looked up in
                        // backgroundDir and the foreground file in foregroundDir.
                        java.io.File[] files = {new java.io.File(activity.backgroundDir, bgLink.substring(bgLink.lastIndexOf("/") + 1)), new java.io.File(activity.foregroundDir, fgLink.substring(fgLink.lastIndexOf("/") + 1))};
                        for (java.io.File file : files) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 7: {
                PresentSeasonalFragment fragment = (PresentSeasonalFragment) target;
                try {
                    if (fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                    }
                    boolean failed = (Boolean) result;
                    // Success also needs cacheFile to be set. Without it the result is treated as
                    // a failure, and the partial files are deleted.
                    if (!failed && fragment.cacheFile != null) {
                        Toast.makeText(fragment.requireContext(), "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                        FrameItem item = fragment.items.get(fragment.selectedPosition);
                        // The tile now shows the local cached file in place of its remote source.
                        item.source = fragment.cacheFile.getAbsolutePath();
                        item.label = "New";
                        fragment.adapter.replaceItem(fragment.selectedPosition, item);
                    } else {
                        // Any of the three files may never have been created, so each is
                        // null-checked before exists().
                        for (java.io.File file : new java.io.File[]{fragment.tempFile, fragment.cacheFile, fragment.backupFile}) {
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                        Toast.makeText(fragment.requireContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These fields are reset outside the try, so they clear even when the branch
                // threw, and the next download starts with no stale files.
                fragment.tempFile = null;
                fragment.cacheFile = null;
                fragment.backupFile = null;
                break;
            }
            case 1: {
                AllFramesFragment1 fragment = (AllFramesFragment1) target;
                try {
                    // Kind 1 only swaps the progress bar for the grid; the adapter was filled
                    // during loading.
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.recyclerView.setAdapter(fragment.adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: {
                // AutoMainActivity: its picture is loaded; show it with empty history and the
                // erase tool selected.
                AutoMainActivity activity = (AutoMainActivity) target;
                try {
                    // ResultCallback returns without setting workingBitmap when the file could not
                    // be loaded. The view then keeps its current image, but the history is still
                    // cleared and the erase tool is still selected.
                    if (activity.workingBitmap != null) {
                        activity.imageView.setImageBitmap(activity.workingBitmap);
                    }
                    activity.clearAll();
                    activity.highlightButton(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 6: {
                PreviousSeasonalFragment fragment = (PreviousSeasonalFragment) target;
                try {
                    if (fragment.framesLoader.dialog != null && fragment.framesLoader.dialog.isShowing()) {
                        fragment.framesLoader.dialog.dismiss();
                    }
                    // An empty list shows only the "no images" picture, and the grid is not set
                    // up.
                    if (fragment.items.isEmpty()) {
                        fragment.noImagesView.setVisibility(View.VISIBLE);
                    } else {
                        fragment.noImagesView.setVisibility(View.GONE);
                        PreviousSeasonalFragment.setupRecyclerView(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Errors and completion are ignored, so all UI changes happen in onNext.
     */
    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
    }
}
