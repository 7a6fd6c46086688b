/*
 * Routes several unrelated callbacks to screen objects through one class, where an integer id and
 * an untyped target pick the behaviour. A finished task hides a loading frame. A granted
 * permission opens photo selection in collage mode from the launcher. An observer action asks the
 * launcher to handle authentication. The function form rebuilds the collage editor's images,
 * layouts, filters and selected picture on whatever thread calls it, reading and writing static
 * state in MediaUtils and BitmapUtils that other code also shares.
 */
package eraser.dispatch;

import android.view.View;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.Toast;


import app.background.MediaUtils;
import app.filters.FilterAdapter;
import app.filters.FilterItem;
import app.gl.ImageFilters.FilterType;
import app.imaging.BitmapUtils;
import app.permission.PermissionHelper.GrantedCallback;


import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.SegmentationObserver;
import com.velradex.backgroundchanger.eraser.collage.CollageSession;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;


import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;


import observers.Observer;






/**
 * One instance serves as whichever callback it was registered for. Each method casts target to the
 * type it needs, so pairing an instance with the wrong object fails with ClassCastException when
 * the callback runs, not at construction. Only onComplete and apply read the id; onGranted and
 * onAction ignore it.
 */
public final class TaskDispatcher implements com.huawei.hmf.tasks.OnCompleteListener, GrantedCallback, Function, Observer {
    /**
     * Selector read by the switch statements. In onComplete the value 3 picks the Echo branch and
     * every other value picks the SegmentationObserver branch. In apply, any value runs the same
     * code.
     */
    public final int id;
    /**
     * Object the callbacks act on, stored untyped and cast in each method; this instance holds it
     * by strong reference for as long as the instance lives.
     */
    public final Object target;

    /**
     * Stores both values without checks, so a null target is accepted here and only fails, with
     * NullPointerException, when a callback dereferences it.
     */
    public TaskDispatcher(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    /**
     * Runs when the task finishes, whether it succeeded or failed, since the task argument is
     * never inspected. Its only effect is hiding a loading frame; GONE rather than INVISIBLE also
     * frees the frame's space in the layout.
     */
    @Override
    public final void onComplete(com.huawei.hmf.tasks.Task task) {
        switch (this.id) {
            // Example: an instance built with id 3 and an Echo target hides that activity's own
            // frame directly.
            case 3:
                ((Echo) this.target).loadingFrame.setVisibility(View.GONE);
                return;
            // Any other id, including 0 or negative values, expects a SegmentationObserver and
            // reaches the frame through the activity it holds.
            default:
                ((SegmentationObserver) this.target).activity.loadingFrame.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Acts as an RxJava function so the rebuild can run inside a reactive chain. It returns the
     * empty string both on success and after a caught exception, so downstream code cannot tell
     * from the value whether the rebuild worked. Exceptions are printed and swallowed.
     * OutOfMemoryError is handled only where it is caught explicitly, around the selected-picture
     * decode and rotation, so such an error from an image load or elsewhere reaches the caller.
     */
    @Override
    public final Object apply(Object obj) {
        // Rebuilds the collage on a PhotoCollageEditActivity and ignores obj.
        switch (this.id) {
            default: {
                // The switch has only a default branch, so the id never changes what this method
                // does; the target must be a PhotoCollageEditActivity.
                PhotoCollageEditActivity activity = (PhotoCollageEditActivity) this.target;
                try {
                    // Sets the activity's loading state before any other work; nothing in this
                    // method sets it back.
                    activity.loadingState = 1;
                    ArrayList<Bitmap> bitmaps = activity.bitmaps;
                    try {
                        // The list is the activity's own field, shared by reference; clearing it
                        // first means a repeated call never keeps bitmaps from an earlier rebuild.
                        bitmaps.clear();
                        // Static call on the activity class made before any load call in this
                        // pass, so whatever it resets is reset before loading rather than after.
                        PhotoCollageEditActivity.resetImages();
                        // fewer images allow a larger decode size unless memory is low
                        if (activity.imagePaths.size() <= 4 && !BitmapUtils.isLowMemoryDevice(activity.getApplicationContext())) {
                            // Example: 3 paths on a device not flagged as low memory give 512,
                            // while 5 paths, or 3 paths on a low-memory device, give 256. The
                            // value is a static field, so it stays in force for any later
                            // BitmapUtils decode until something changes it.
                            BitmapUtils.MAX_DIMENSION = 512;
                        } else {
                            BitmapUtils.MAX_DIMENSION = 256;
                        }
                        // The number of paths decides which numbered load methods run and how many
                        // MediaUtils slots are copied afterwards. Each count n from 1 to 8 loads
                        // images 1 to n in order. It then reads the first n of the slots original,
                        // mask, result, background, foreground, preview, thumb and overlay.
                        switch (activity.imagePaths.size()) {
                            // Example: one path runs only loadFirstImage, and the list ends with
                            // at most originalBitmap.
                            case 1:
                                activity.loadFirstImage();
                                try {
                                    // Null slots are skipped rather than added, so the list can
                                    // hold fewer entries than there are paths, and later slots
                                    // then sit at lower positions. Each add has its own try, so a
                                    // failure on one slot does not stop the next.
                                    if (MediaUtils.originalBitmap != null) {
                                        bitmaps.add(MediaUtils.originalBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Two paths add the mask slot after the original, keeping the slot
                            // order that every larger count repeats.
                            case 2:
                                activity.loadFirstImage();
                                activity.loadSecondImage();
                                try {
                                    if (MediaUtils.originalBitmap != null) {
                                        bitmaps.add(MediaUtils.originalBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.maskBitmap != null) {
                                        bitmaps.add(MediaUtils.maskBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                activity.loadFirstImage();
                                activity.loadSecondImage();
                                activity.loadThirdImage();
                                try {
                                    if (MediaUtils.originalBitmap != null) {
                                        bitmaps.add(MediaUtils.originalBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.maskBitmap != null) {
                                        bitmaps.add(MediaUtils.maskBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.resultBitmap != null) {
                                        bitmaps.add(MediaUtils.resultBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                activity.loadFirstImage();
                                activity.loadSecondImage();
                                activity.loadThirdImage();
                                activity.loadFourthImage();
                                try {
                                    if (MediaUtils.originalBitmap != null) {
                                        bitmaps.add(MediaUtils.originalBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.maskBitmap != null) {
                                        bitmaps.add(MediaUtils.maskBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.resultBitmap != null) {
                                        bitmaps.add(MediaUtils.resultBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.backgroundBitmap != null) {
                                        bitmaps.add(MediaUtils.backgroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 5:
                                activity.loadFirstImage();
                                activity.loadSecondImage();
                                activity.loadThirdImage();
                                activity.loadFourthImage();
                                activity.loadFifthImage();
                                try {
                                    if (MediaUtils.originalBitmap != null) {
                                        bitmaps.add(MediaUtils.originalBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.maskBitmap != null) {
                                        bitmaps.add(MediaUtils.maskBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.resultBitmap != null) {
                                        bitmaps.add(MediaUtils.resultBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.backgroundBitmap != null) {
                                        bitmaps.add(MediaUtils.backgroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.foregroundBitmap != null) {
                                        bitmaps.add(MediaUtils.foregroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 6:
                                activity.loadFirstImage();
                                activity.loadSecondImage();
                                activity.loadThirdImage();
                                activity.loadFourthImage();
                                activity.loadFifthImage();
                                activity.loadSixthImage();
                                try {
                                    if (MediaUtils.originalBitmap != null) {
                                        bitmaps.add(MediaUtils.originalBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.maskBitmap != null) {
                                        bitmaps.add(MediaUtils.maskBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.resultBitmap != null) {
                                        bitmaps.add(MediaUtils.resultBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.backgroundBitmap != null) {
                                        bitmaps.add(MediaUtils.backgroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.foregroundBitmap != null) {
                                        bitmaps.add(MediaUtils.foregroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.previewBitmap != null) {
                                        bitmaps.add(MediaUtils.previewBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 7:
                                activity.loadFirstImage();
                                activity.loadSecondImage();
                                activity.loadThirdImage();
                                activity.loadFourthImage();
                                activity.loadFifthImage();
                                activity.loadSixthImage();
                                activity.loadSeventhImage();
                                try {
                                    if (MediaUtils.originalBitmap != null) {
                                        bitmaps.add(MediaUtils.originalBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.maskBitmap != null) {
                                        bitmaps.add(MediaUtils.maskBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.resultBitmap != null) {
                                        bitmaps.add(MediaUtils.resultBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.backgroundBitmap != null) {
                                        bitmaps.add(MediaUtils.backgroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.foregroundBitmap != null) {
                                        bitmaps.add(MediaUtils.foregroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.previewBitmap != null) {
                                        bitmaps.add(MediaUtils.previewBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.thumbBitmap != null) {
                                        bitmaps.add(MediaUtils.thumbBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Eight paths load the first seven through the same calls as the
                            // smaller counts, but the eighth goes through MediaUtils.tempUri.
                            case 8:
                                activity.loadFirstImage();
                                activity.loadSecondImage();
                                activity.loadThirdImage();
                                activity.loadFourthImage();
                                activity.loadFifthImage();
                                activity.loadSixthImage();
                                activity.loadSeventhImage();
                                try {
                                    // With eight paths the size check passes, so tempUri is set
                                    // from the path at index 7, the last one.
                                    if (activity.imagePaths != null && activity.imagePaths.size() > 7) {
                                        MediaUtils.tempUri = Uri.parse(activity.imagePaths.get(7));
                                    }
                                    // The eighth image is loaded only when tempUri is non-null.
                                    // Any exception from parsing or loading is printed, and the
                                    // slots are still copied below.
                                    if (MediaUtils.tempUri != null) {
                                        activity.loadEighthImage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.originalBitmap != null) {
                                        bitmaps.add(MediaUtils.originalBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.maskBitmap != null) {
                                        bitmaps.add(MediaUtils.maskBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.resultBitmap != null) {
                                        bitmaps.add(MediaUtils.resultBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.backgroundBitmap != null) {
                                        bitmaps.add(MediaUtils.backgroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.foregroundBitmap != null) {
                                        bitmaps.add(MediaUtils.foregroundBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.previewBitmap != null) {
                                        bitmaps.add(MediaUtils.previewBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.thumbBitmap != null) {
                                        bitmaps.add(MediaUtils.thumbBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (MediaUtils.overlayBitmap != null) {
                                        bitmaps.add(MediaUtils.overlayBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Zero paths, or more than eight, load and add nothing. The list then
                            // stays empty, so the collage session and selected-picture steps
                            // further down are skipped, while views, layout parameters and filters
                            // are still built.
                            default:
                                break;
                        }
                        // Fresh lists replace any from an earlier rebuild and are in place before
                        // initViews and initLayouts run, so any use of them there starts empty.
                        activity.firstItems = new ArrayList<>();
                        activity.secondItems = new ArrayList<>();
                        activity.thirdItems = new ArrayList<>();
                        activity.fourthItems = new ArrayList<>();
                        activity.initViews();
                        activity.initLayouts();
                        // Width in pixels from the current display metrics, used for both sides of
                        // the square parameters below.
                        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                        int widthPixels = displayMetrics.widthPixels;
                        // Example: a display 1080 pixels wide gives a 1080 by 1080 square.
                        activity.squareParams = new RelativeLayout.LayoutParams(widthPixels, widthPixels);
                        // Among RelativeLayout's constants, 13 is CENTER_IN_PARENT and -1 is TRUE,
                        // so the square is centred in its parent.
                        activity.squareParams.addRule(13, -1);
                        // -1 in both dimensions is MATCH_PARENT, the size that every parameter set
                        // below starts from.
                        activity.fullParams = new RelativeLayout.LayoutParams(-1, -1);
                        activity.aboveSubLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                        // Rules 2 and 3 are RelativeLayout's ABOVE and BELOW, so this set fills
                        // the space below the ad container and above the sub layout.
                        activity.aboveSubLayoutParams.addRule(2, R.id.sub_layout);
                        activity.aboveSubLayoutParams.addRule(3, R.id.ad_view_container);
                        activity.aboveMainParams = new RelativeLayout.LayoutParams(-1, -1);
                        // Same pattern as the set above, but bounded by the main view instead of
                        // the sub layout.
                        activity.aboveMainParams.addRule(2, R.id.main);
                        activity.aboveMainParams.addRule(3, R.id.ad_view_container);
                        // Context and listener come from the activity's holders through get(), so
                        // those holders must already hold values here. The listener is assigned
                        // before any filter is added.
                        activity.filterAdapter = new FilterAdapter(activity.adapterContext.get());
                        activity.filterAdapter.listener = activity.filterListener.get();
                        // Adds 21 entries in a fixed order, Normal first and then Filter1 to
                        // Filter20 in ascending order, each paired with its preview drawable.
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Normal, R.drawable.normal_filter));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter1, R.drawable.filter1));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter2, R.drawable.filter2));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter3, R.drawable.filter3));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter4, R.drawable.filter4));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter5, R.drawable.filter5));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter6, R.drawable.filter6));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter7, R.drawable.filter7));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter8, R.drawable.filter8));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter9, R.drawable.filter9));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter10, R.drawable.filter10));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter11, R.drawable.filter11));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter12, R.drawable.filter12));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter13, R.drawable.filter13));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter14, R.drawable.filter14));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter15, R.drawable.filter15));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter16, R.drawable.filter16));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter17, R.drawable.filter17));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter18, R.drawable.filter18));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter19, R.drawable.filter19));
                        activity.filterAdapter.addFilter(new FilterItem(FilterType.Filter20, R.drawable.filter20));
                        // Runs only when at least one slot produced a bitmap. An empty list means
                        // no collage session is created and the selected URI is not decoded in
                        // this call.
                        if (bitmaps.size() > 0) {
                            // Turns off change animations when an item animator is set. The cast
                            // assumes the animator is a SimpleItemAnimator; otherwise it throws
                            // ClassCastException, which the surrounding catch prints before the
                            // method returns.
                            if (activity.recyclerView.getItemAnimator() != null) {
                                ((androidx.recyclerview.widget.SimpleItemAnimator) activity.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                            }
                            // The session is built from the activity's list while it still holds
                            // the loaded bitmaps; the list is emptied only after the selected
                            // picture is handled below.
                            activity.collageSession = new CollageSession(activity.collageContext.get(), bitmaps);
                            // The selected picture is decoded only when a URI was chosen;
                            // otherwise selectedBitmap and hasSelectedBitmap keep the values they
                            // had.
                            if (activity.selectedUri != null) {
                                // on low memory retry with a smaller decode size, then restore it
                                try {
                                    activity.selectedBitmap = BitmapUtils.decodeUri(activity.getApplicationContext(), activity.selectedUri);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                    // Example: a decode at 512 that runs out of memory is retried
                                    // at 256. If that also fails, the user sees a short toast and
                                    // selectedBitmap keeps whatever value it had before.
                                    BitmapUtils.MAX_DIMENSION = 256;
                                    try {
                                        activity.selectedBitmap = BitmapUtils.decodeUri(activity.getApplicationContext(), activity.selectedUri);
                                    } catch (OutOfMemoryError e2) {
                                        e2.printStackTrace();
                                        BitmapUtils.MAX_DIMENSION = 512;
                                        Toast.makeText(activity.getApplicationContext(), "Less memory.", Toast.LENGTH_SHORT).show();
                                    }
                                    // Runs after either retry outcome, so after any out-of-memory
                                    // error the static limit ends at 512, even if the count check
                                    // above had chosen 256. A decode that succeeds on the first
                                    // try leaves the limit unchanged.
                                    BitmapUtils.MAX_DIMENSION = 512;
                                }
                                // Rotation is read separately for the URI and applied only for the
                                // three right-angle values; 0 or any other value leaves the bitmap
                                // as decoded.
                                if (activity.selectedBitmap != null) {
                                    int rotation = BitmapUtils.getRotation(activity.getApplicationContext(), activity.selectedUri);
                                    if (rotation == 270 || rotation == 180 || rotation == 90) {
                                        Matrix matrix = new Matrix();
                                        // Example: a rotation of 90 turns a 400 by 300 bitmap into
                                        // 300 by 400; the filter flag true smooths the resampling.
                                        matrix.setRotate(rotation);
                                        try {
                                            Bitmap bitmap = activity.selectedBitmap;
                                            activity.selectedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), activity.selectedBitmap.getHeight(), matrix, true);
                                        } catch (OutOfMemoryError e) {
                                            e.printStackTrace();
                                            try {
                                                Bitmap bitmap = activity.selectedBitmap;
                                                // On out-of-memory the rotation is retried with the
                                                // matrix also scaled by half, so a 400 by 300
                                                // picture rotated by 90 comes out at 150 by 200. If
                                                // that also fails, the unrotated bitmap stays in
                                                // selectedBitmap.
                                                matrix.postScale(0.5f, 0.5f);
                                                activity.selectedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                            } catch (OutOfMemoryError e2) {
                                                e2.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // This method only ever sets the flag to true, so a later rebuild
                                // that decodes no picture keeps a true value from an earlier one.
                                if (activity.selectedBitmap != null) {
                                    activity.hasSelectedBitmap = true;
                                }
                            }
                            // The list is emptied once the session and selected picture are done;
                            // the next rebuild also clears it at its start.
                            bitmaps.clear();
                        }
                        int startIndex = activity.startIndex;
                        // A start index of 0 or below never triggers a selection, and neither does
                        // a non-null sticker bitmap in MediaUtils. Example: startIndex 2 with no
                        // sticker calls selectIndex(2). This step runs even when no bitmaps were
                        // loaded.
                        if (startIndex > 0 && MediaUtils.stickerBitmap == null) {
                            activity.selectIndex(startIndex);
                        }
                        // The successful path returns the empty string; after a caught exception,
                        // control falls through to the same value below.
                        return "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only after an exception in the body has been printed.
                return "";
            }
        }
    }

    /**
     * Runs when the permission is granted; the target must be the Launcher activity.
     */
    @Override
    public final void onGranted() {
        Launcher launcherActivity = (Launcher) this.target;
        // Records 2 as the launcher's pending action before navigating, so the value is already
        // set when the new screen starts.
        launcherActivity.pendingAction = 2;
        // The intent takes the application context for its component, but startActivity is called
        // on the launcher activity itself, so no new-task flag is needed.
        Intent intent = new Intent(launcherActivity.getApplicationContext(), PhotoSelectionActivity.class);
        // Sets from_main to false and collage to true; these keys must match the ones the
        // selection screen reads.
        intent.putExtra("from_main", false);
        intent.putExtra("collage", true);
        launcherActivity.startActivity(intent);
    }

    /**
     * Observer callback that takes no data. The target must be an upload listener whose fragment
     * is attached, because requireActivity throws IllegalStateException for a detached fragment.
     * That fragment's activity must also be a Launcher, or the cast fails.
     */
    @Override
    public final void onAction() {
        ((Launcher) ((UserUploadFragment.UploadListener) this.target).fragment.requireActivity()).onAuthRequired();
    }
}
