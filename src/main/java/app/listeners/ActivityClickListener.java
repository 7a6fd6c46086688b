/*
 * Carries out one click action on one of several screens. The constructor stores a target object
 * and an integer kind, and onClick casts the target to the class that kind expects before running
 * that screen's step. Most branches only change view visibility or call into the host screen. The
 * permission branches pass a callback object and return without waiting for the result. Branch 7
 * posts delayed work to the main thread. Branches 0, 2, 3, 6 and the default catch exceptions and
 * print them, so a failure there leaves the screen partly updated instead of crashing.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;
import com.velradex.backgroundchanger.eraser.collage.CollageSession;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.collage.SuperFragment;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.view.DrawView;

import app.callbacks.CallbackDispatcher;
import app.collage.listeners.CollageListener;
import app.permission.PermissionHelper;

public final class ActivityClickListener implements View.OnClickListener {

    // Selects which screen's click action this listener performs.
    public final int kind;

    /**
     * The screen or fragment the action works on. Its runtime class must match kind, because every
     * cast in onClick comes before any try block and throws ClassCastException on a mismatch.
     */
    public final Object target;

    /**
     * Nothing checks here that target fits kind, so a wrong pairing only shows up when the view is
     * clicked.
     */
    public ActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Any kind outside 0 to 8, including negative values, falls through to the collage edit
        // branch.
        switch (this.kind) {
            case 0: {
                BlendingActivity activity = (BlendingActivity) target;
                int defaultIndex = BlendingActivity.MODE_DEFAULT;

                try {
                    View editBarView = activity.filtersBar;
                    View panelView = activity.editBar;
                    View controlsView = activity.editLayout;
                    View listView = activity.filtersRecyclerView;

                    // The filters bar becomes INVISIBLE, so it keeps its layout space, while the
                    // filter list becomes GONE and frees its space. The edit bar and edit layout
                    // are shown.
                    editBarView.setVisibility(View.INVISIBLE);
                    panelView.setVisibility(View.VISIBLE);
                    controlsView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 1: {
                Echo activity = (Echo) target;

                // When getText() returns null the whole branch does nothing, and the text dialog
                // stays open.
                if (activity.textInput.getText() != null) {
                    String inputText = activity.textInput.getText().toString().trim();

                    // Because the text was trimmed, input such as three spaces counts as empty.
                    // The toast is shown and the early return leaves the dialog open for
                    // correction.
                    if (inputText.length() == 0) {
                        int duration = Toast.LENGTH_SHORT;
                        Toast toast = Toast.makeText(activity.getApplicationContext(), "Please enter some text", duration);
                        toast.show();
                        return;
                    }

                    // Editing with changes updates the preview with false and then closes with
                    // true. Editing without changes only closes with false. A new text updates the
                    // preview with true and then closes with true.
                    if (activity.isTextEditing) {
                        if (activity.textChanged) {
                            boolean shouldSave = false;
                            activity.updatePreviewText(shouldSave);
                        } else {
                            boolean shouldSave = false;
                            activity.closeTextDialog(shouldSave);
                            // This break skips the closeTextDialog(true) below, so the dialog is
                            // closed exactly once on this path.
                            break;
                        }
                    } else {
                        boolean shouldSave = true;
                        activity.updatePreviewText(shouldSave);
                    }

                    boolean shouldSave = true;
                    activity.closeTextDialog(shouldSave);
                }
                break;
            }
            case 2: {
                EraseActivity activity = (EraseActivity) target;
                Bitmap bitmap = EraseActivity.pendingBitmap;

                try {
                    // The draw view is switched to ZOOM before saving. If saveCutout throws, the
                    // view is still left in zoom mode.
                    activity.drawView.setAction(DrawView.DrawAction.ZOOM);
                    activity.saveCutout();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                FramesActivity activity = (FramesActivity) target;
                int defaultTag = FramesActivity.DEFAULT_TAG;

                try {
                    View editPanelView = activity.editBar;
                    View filterControlsView = activity.filtersBar;
                    View editViewContainer = activity.editLayout;
                    View filterListView = activity.filtersRecycler;

                    // This is the reverse of kind 0 on the frames screen. The edit bar becomes
                    // invisible, the filters bar and filter list become visible, and the edit
                    // layout is removed from layout.
                    editPanelView.setVisibility(View.INVISIBLE);
                    filterControlsView.setVisibility(View.VISIBLE);
                    editViewContainer.setVisibility(View.GONE);
                    filterListView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                Launcher activity = (Launcher) target;
                boolean granted = Launcher.permissionsGranted;

                // The permission outcome is handled by ProcessResultListener with kind 2. This
                // branch ends as soon as the check has started.
                PermissionHelper.checkPermissions(activity, new ProcessResultListener(activity, 2));
                break;
            }
            case 5: {
                OthersActivity activity = (OthersActivity) target;
                int defaultInt = OthersActivity.DEFAULT_INT;

                // Same pattern as kind 4, with CallbackDispatcher kind 3 receiving the permission
                // outcome.
                PermissionHelper.checkPermissions(activity, new CallbackDispatcher(activity, 3));
                break;
            }
            case 6: {
                PhotoClubActivity activity = (PhotoClubActivity) target;
                int lockCounter = PhotoClubActivity.lockCounter;

                try {
                    RecyclerView.LayoutManager managerHolder;

                    // Every click builds a fresh layout manager and a fresh FontAdapter, replacing
                    // whatever the font list used before.
                    RecyclerView recyclerView = activity.findViewById(R.id.font_recycler_view);
                    activity.getApplicationContext();
                    managerHolder = new GridLayoutManagerWrapper();
                    recyclerView.setLayoutManager((RecyclerView.LayoutManager) managerHolder);

                    PhotoClubActivity.FontAdapter adapter = activity.new FontAdapter();
                    activity.fontAdapter = adapter;
                    recyclerView.setAdapter(adapter);

                    // Only the font panel is left visible inside the decorate card; the color and
                    // size panels are hidden.
                    activity.decorateCard.setVisibility(View.VISIBLE);
                    activity.colorPanelLayout.setVisibility(View.GONE);
                    activity.sizePanel.setVisibility(View.GONE);
                    activity.fontPanelLayout.setVisibility(View.VISIBLE);

                    RecyclerView.Adapter adapterRef = activity.fontAdapter;

                    if (adapterRef != null) {
                        // fontIndex is copied from the current text settings before notifyDataSetChanged()
                        // runs.
                        activity.fontIndex = activity.currentTextSettings.fontIndex;
                        adapterRef.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 7: {
                ShowCreationsActivity activity = (ShowCreationsActivity) target;
                int defaultValue = ShowCreationsActivity.DEFAULT_VALUE;

                // A Handler on the main looper runs DelayedActivityTask kind 0 on the UI thread
                // about 250 ms after the click. Nothing here keeps a reference that could cancel
                // it.
                Looper looper = Looper.getMainLooper();
                Handler handler = new Handler(looper);

                handler.postDelayed(
                        new DelayedActivityTask(activity, 0),
                        250L
                );

                break;
            }
            case 8: {
                // The fragment is cast to ClassicFragment but used through SuperFragment. Position
                // 5 is the value this click reports, while ToolbarClickListener kind 6 reports 7.
                SuperFragment fragment = (ClassicFragment) target;
                int defaultStyle = ClassicFragment.DEFAULT_STYLE;

                int selectedStyle = 5;
                fragment.sendCallbackPosition(selectedStyle);
                break;
            }
            default: {
                PhotoCollageEditActivity fragment = (PhotoCollageEditActivity) target;
                int defaultType = PhotoCollageEditActivity.DEFAULT_INDEX;


                try {
                    // Mode is set to 10 after the reset. ToolbarClickListener's default branch
                    // reads that value to decide that editPanel is the panel to hide.
                    fragment.resetEditMode();
                    fragment.currentMode = 10;

                    View panel = fragment.editPanel;

                    panel.setVisibility(View.VISIBLE);
                    // Alpha is set back to 1 because ToolbarClickListener leaves editPanel at 0.5
                    // when it hides it.
                    panel.setAlpha(1.0F);

                    PhotoCollageEditActivity.ThumbAdapter collageListener = fragment.collageListener;

                    // In mode 6 the selection is cleared. The old position is kept in
                    // previousPosition, selectedPosition becomes -1, and notifyItemChanged() is called with the
                    // old index and then with -1.
                    if (collageListener.mode == 6) {
                        collageListener.previousPosition = collageListener.selectedPosition;
                        collageListener.selectedPosition = -1;
                        int prevIndex =
                                collageListener.previousPosition;
                        collageListener.notifyItemChanged(prevIndex);
                        int currentIndex =
                                collageListener.selectedPosition;
                        collageListener.notifyItemChanged(currentIndex);
                    }

                    // bitmapLoaded makes the image load happen once. If there is no session or
                    // scaling returns null, the flag stays false and the next click tries again.
                    if (!fragment.bitmapLoaded) {
                        CollageSession session = fragment.collageSession;

                        if (session != null) {
                            // The image at selectedIndex is scaled to targetSize. An index outside
                            // the images list throws, and the catch below leaves the flag unset.
                            Bitmap scaledBitmap = PhotoCollageEditActivity.scaleBitmap(
                                    session.images.get(session.selectedIndex), fragment.targetSize);

                            if (scaledBitmap != null) {
                                fragment.binding.collageImage.setImageBitmap(scaledBitmap);

                                CollageSession currentSession = fragment.collageSession;
                                ColorMatrixColorFilter existingFilter =
                                        currentSession.filters.get(currentSession.selectedIndex);

                                // A null entry means the selected image has no filter, and the
                                // view keeps whatever color filter it already had.
                                if (existingFilter != null) {
                                    fragment.binding.collageImage.setColorFilter(existingFilter);
                                }

                                fragment.bitmapLoaded = true;
                                // pendingIndex is set to -1 only together with bitmapLoaded, after
                                // a bitmap has actually been shown.
                                fragment.pendingIndex = -1;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
