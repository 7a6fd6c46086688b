/*
 * Defers one UI action as a Runnable. The constructor stores a target object and an action code,
 * and run later casts the target to the activity that the code selects and works directly on that
 * activity's fields. Action 2 adds a fullscreen image fragment over the share activity's content.
 * Action 3 reapplies the color matrix to collage slots, in an order set by the adapter state and
 * the current frame layout. Every other code starts the exit activity's hand animation. Each
 * branch catches and prints exceptions raised inside its try block, but a failed cast or null
 * target happens before that block and leaves run.
 */
package app.dispatch;

import android.view.View;
import android.net.Uri;

import app.background.MediaUtils;

import com.velradex.backgroundchanger.eraser.ImageFullscreenFragment;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;

/**
 * Runs one action on target, chosen by the action code. Code 2 shows the fullscreen image
 * fragment, 3 applies collage slots, and any other
 * value runs the exit animation. target must have the type that its action casts to.
 */
public final class DispatchTask implements Runnable {
    /**
     * Final, so the branch an instance takes is fixed at construction; codes such as 0, 1 or
     * negative values also reach the exit branch, not only some dedicated exit code.
     */
    public final int action;
    /**
     * Typed as Object so one task class can carry any of the three activities; the cast in run is
     * the only type check, and a mismatch throws ClassCastException before the branch's try block,
     * so it escapes run.
     */
    public final Object target;

    /**
     * Takes the target before the action code, the reverse of the field order; neither argument is
     * checked, so a null or wrongly typed target is only detected when run executes.
     */
    public DispatchTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Every branch touches views, fragment transactions or activity fields, which Android only
     * permits on the main thread, so this task has to be run there, for instance through a Handler
     * or View.post.
     */
    @Override
    public final void run() {
        // The fields are final, so these local copies read the same values the fields hold for the
        // whole call.
        int task = action;
        Object owner = this.target;
        // Only codes 2 and 3 have their own cases; the default case handles every other value.
        switch (task) {
            case 2:
                // Throws ClassCastException outside the try below if the target is not a
                // ShareActivity.
                ShareActivity shareActivity = (ShareActivity) owner;
                int shareState = ShareActivity.SHARE_RESULT_NONE;
                // Called only for its side effect: on a null target it throws NullPointerException
                // here, outside the try, so the failure reaches whoever ran the task.
                shareActivity.getClass();
                try {
                    // The share activity's own support FragmentManager, so the new fragment and
                    // its back stack entry belong to that activity.
                    androidx.fragment.app.FragmentManager supportFragmentManager = shareActivity.getSupportFragmentManager();
                    // A new fragment is built on every run, so running the task twice adds two
                    // fragments and two back stack entries.
                    ImageFullscreenFragment imageFullscreenFragment = new ImageFullscreenFragment();
                    // The back stack name is kept on the activity as well as passed to
                    // addToBackStack below; since it is the fragment's class name, every run gives
                    // its entry the same name.
                    shareActivity.backStackTag = ImageFullscreenFragment.class.getName();
                    // A null media or null path throws NullPointerException here, which the catch
                    // below absorbs, and no transaction is started.
                    imageFullscreenFragment.uri = Uri.parse(shareActivity.media.path);
                    androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // Requests the standard fragment open transition for this add.
                    transaction.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Added rather than replaced into android.R.id.content, the activity's root
                    // content container, so the fragment sits over the existing views, which stay
                    // attached; no tag is given, so the fragment is found by id or through the
                    // back stack.
                    transaction.add(android.R.id.content, imageFullscreenFragment, null);
                    // Recording the transaction lets the back button reverse it, removing the
                    // fragment and showing the views beneath again.
                    transaction.addToBackStack(shareActivity.backStackTag);
                    // commit schedules the transaction rather than running it at once; it throws
                    // IllegalStateException if the activity has already saved its state, and that
                    // is caught below.
                    transaction.commit();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Both the success path and the catch return, so control never falls through
                    // into the collage case and its cast.
                    return;
                }
            case 3:
                // As above, a target of another type throws ClassCastException before the try.
                PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) owner;
                int collageMode = PhotoCollageEditActivity.DEFAULT_INDEX;
                // Same null check as in the share branch: a null target fails here and leaves run.
                photoCollageEditActivity.getClass();
                try {
                    // The slot applied first: adCount plus one while the adapter still has room,
                    // else adCount itself. For example, adCount 2 with room left gives 3, and
                    // adCount 2 with a full adapter gives 2. A null collageAdapter throws
                    // NullPointerException inside the try and is caught below.
                    int itemCount = !photoCollageEditActivity.collageAdapter.isFull() ? photoCollageEditActivity.adCount + 1 : photoCollageEditActivity.adCount;
                    // Local aliases of the eight FrameMode constants; enum constants are
                    // singletons, so the == tests against canvasHolder below are exact identity
                    // checks.
                    MediaUtils.FrameMode singleFrames = MediaUtils.FrameMode.SINGLE_FRAMES;
                    MediaUtils.FrameMode twoFrames = MediaUtils.FrameMode.TWO_FRAMES;
                    MediaUtils.FrameMode threeFrames = MediaUtils.FrameMode.THREE_FRAMES;
                    MediaUtils.FrameMode fourFrames = MediaUtils.FrameMode.FOUR_FRAMES;
                    MediaUtils.FrameMode fiveFrames = MediaUtils.FrameMode.FIVE_FRAMES;
                    MediaUtils.FrameMode sixFrames = MediaUtils.FrameMode.SIX_FRAMES;
                    MediaUtils.FrameMode sevenFrames = MediaUtils.FrameMode.SEVEN_FRAMES;
                    MediaUtils.FrameMode eightFrames = MediaUtils.FrameMode.EIGHT_FRAMES;
                    // The selected slot is applied first, then every other slot of the current frame layout.
                    switch (itemCount) {
                        // No slot is applied first here: every slot from 1 to the layout's count
                        // is applied in ascending order, one call for SINGLE_FRAMES up to eight
                        // for EIGHT_FRAMES.
                        case 0: {
                            // canvasHolder is read once per case, so all calls in one run follow
                            // the same layout even if applyColorMatrix changes the field.
                            MediaUtils.FrameMode currentMode = photoCollageEditActivity.canvasHolder;
                            // SINGLE_FRAMES is excluded by inequality first, the larger layouts
                            // are tested inside, and the single-slot call sits after this block.
                            if (currentMode != singleFrames) {
                                if (currentMode == twoFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    return;
                                }
                                if (currentMode == threeFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    return;
                                }
                                if (currentMode == fourFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    return;
                                }
                                if (currentMode == fiveFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    return;
                                }
                                if (currentMode == sixFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    return;
                                }
                                if (currentMode == sevenFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    return;
                                }
                                if (currentMode == eightFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    photoCollageEditActivity.applyColorMatrix(8);
                                    return;
                                }
                                // Reached when canvasHolder is null or matches none of the eight
                                // layouts: no slot is touched.
                                return;
                            }
                            // SINGLE_FRAMES has one slot, so one call covers it.
                            photoCollageEditActivity.applyColorMatrix(1);
                            return;
                        }
                        // Slot 1 is applied before canvasHolder is read, so it runs even when the
                        // layout is null or unknown; the other slots follow in ascending order up
                        // to the layout's count.
                        case 1: {
                            photoCollageEditActivity.applyColorMatrix(1);
                            MediaUtils.FrameMode currentMode = photoCollageEditActivity.canvasHolder;
                            // Each test below starts from slot 2, because slot 1 has already been
                            // applied.
                            if (currentMode != singleFrames) {
                                if (currentMode == twoFrames) {
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    return;
                                }
                                if (currentMode == threeFrames) {
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    return;
                                }
                                if (currentMode == fourFrames) {
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    return;
                                }
                                if (currentMode == fiveFrames) {
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    return;
                                }
                                if (currentMode == sixFrames) {
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    return;
                                }
                                if (currentMode == sevenFrames) {
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    return;
                                }
                                if (currentMode == eightFrames) {
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    photoCollageEditActivity.applyColorMatrix(8);
                                    return;
                                }
                                return;
                            }
                            // SINGLE_FRAMES has no slot but 1, which was applied above.
                            return;
                        }
                        // Every case from 2 to 7 follows one pattern: slot k first, then slots 1
                        // up to the layout's count with k skipped. When the layout has fewer slots
                        // than k, as SINGLE_FRAMES does here, the final return is reached and only
                        // slot k has been applied.
                        case 2: {
                            photoCollageEditActivity.applyColorMatrix(2);
                            MediaUtils.FrameMode currentMode = photoCollageEditActivity.canvasHolder;
                            // The layout whose count equals k is tested by inequality first;
                            // larger layouts are matched inside, smaller layouts and null match
                            // nothing.
                            if (currentMode != twoFrames) {
                                if (currentMode == threeFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    return;
                                }
                                if (currentMode == fourFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    return;
                                }
                                if (currentMode == fiveFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    return;
                                }
                                if (currentMode == sixFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    return;
                                }
                                if (currentMode == sevenFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    return;
                                }
                                if (currentMode == eightFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    photoCollageEditActivity.applyColorMatrix(8);
                                    return;
                                }
                                // SINGLE_FRAMES, null or an unknown layout: only slot 2 was
                                // applied.
                                return;
                            }
                            // TWO_FRAMES: only slot 1 remains after slot 2.
                            photoCollageEditActivity.applyColorMatrix(1);
                            return;
                        }
                        // Example: adCount 2 with room in the adapter gives itemCount 3; under
                        // FIVE_FRAMES the calls run 3, 1, 2, 4, 5, so each slot of the layout is
                        // applied exactly once.
                        case 3: {
                            photoCollageEditActivity.applyColorMatrix(3);
                            MediaUtils.FrameMode currentMode = photoCollageEditActivity.canvasHolder;
                            // Layouts with four to eight slots continue past 3 with 4 upward;
                            // THREE_FRAMES falls to the calls after this block.
                            if (currentMode != threeFrames) {
                                if (currentMode == fourFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    return;
                                }
                                if (currentMode == fiveFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    return;
                                }
                                if (currentMode == sixFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    return;
                                }
                                if (currentMode == sevenFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    return;
                                }
                                if (currentMode == eightFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    photoCollageEditActivity.applyColorMatrix(8);
                                    return;
                                }
                                // SINGLE_FRAMES, TWO_FRAMES, null or an unknown layout: only slot
                                // 3 was applied.
                                return;
                            }
                            // THREE_FRAMES: slots 1 and 2 complete the layout.
                            photoCollageEditActivity.applyColorMatrix(1);
                            photoCollageEditActivity.applyColorMatrix(2);
                            return;
                        }
                        // Example: a full adapter with adCount 4 gives itemCount 4; under
                        // SIX_FRAMES the calls run 4, 1, 2, 3, 5, 6.
                        case 4: {
                            photoCollageEditActivity.applyColorMatrix(4);
                            MediaUtils.FrameMode currentMode = photoCollageEditActivity.canvasHolder;
                            // Only layouts with five to eight slots are tested inside; FOUR_FRAMES
                            // falls to the calls after this block.
                            if (currentMode != fourFrames) {
                                if (currentMode == fiveFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    return;
                                }
                                if (currentMode == sixFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    return;
                                }
                                if (currentMode == sevenFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    return;
                                }
                                if (currentMode == eightFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    photoCollageEditActivity.applyColorMatrix(8);
                                    return;
                                }
                                // Layouts with fewer than four slots end here with only slot 4
                                // applied.
                                return;
                            }
                            // FOUR_FRAMES: slots 1 to 3 complete the layout.
                            photoCollageEditActivity.applyColorMatrix(1);
                            photoCollageEditActivity.applyColorMatrix(2);
                            photoCollageEditActivity.applyColorMatrix(3);
                            return;
                        }
                        // Only layouts with five to eight slots add further calls; smaller ones
                        // keep just this one.
                        case 5: {
                            photoCollageEditActivity.applyColorMatrix(5);
                            MediaUtils.FrameMode currentMode = photoCollageEditActivity.canvasHolder;
                            if (currentMode != fiveFrames) {
                                if (currentMode == sixFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    return;
                                }
                                if (currentMode == sevenFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    return;
                                }
                                if (currentMode == eightFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    photoCollageEditActivity.applyColorMatrix(8);
                                    return;
                                }
                                // Layouts with fewer than five slots end here with only slot 5
                                // applied.
                                return;
                            }
                            // FIVE_FRAMES: slots 1 to 4 complete the layout.
                            photoCollageEditActivity.applyColorMatrix(1);
                            photoCollageEditActivity.applyColorMatrix(2);
                            photoCollageEditActivity.applyColorMatrix(3);
                            photoCollageEditActivity.applyColorMatrix(4);
                            return;
                        }
                        // Only SIX_FRAMES, SEVEN_FRAMES and EIGHT_FRAMES add further calls after
                        // slot 6.
                        case 6: {
                            photoCollageEditActivity.applyColorMatrix(6);
                            MediaUtils.FrameMode currentMode = photoCollageEditActivity.canvasHolder;
                            if (currentMode != sixFrames) {
                                if (currentMode == sevenFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    return;
                                }
                                if (currentMode == eightFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(7);
                                    photoCollageEditActivity.applyColorMatrix(8);
                                    return;
                                }
                                // Layouts with fewer than six slots end here with only slot 6
                                // applied.
                                return;
                            }
                            // SIX_FRAMES: slots 1 to 5 complete the layout.
                            photoCollageEditActivity.applyColorMatrix(1);
                            photoCollageEditActivity.applyColorMatrix(2);
                            photoCollageEditActivity.applyColorMatrix(3);
                            photoCollageEditActivity.applyColorMatrix(4);
                            photoCollageEditActivity.applyColorMatrix(5);
                            return;
                        }
                        // Only SEVEN_FRAMES and EIGHT_FRAMES add calls; under EIGHT_FRAMES, slot 8
                        // follows slot 6 because 7 was applied first.
                        case 7: {
                            photoCollageEditActivity.applyColorMatrix(7);
                            MediaUtils.FrameMode currentMode = photoCollageEditActivity.canvasHolder;
                            if (currentMode != sevenFrames) {
                                if (currentMode == eightFrames) {
                                    photoCollageEditActivity.applyColorMatrix(1);
                                    photoCollageEditActivity.applyColorMatrix(2);
                                    photoCollageEditActivity.applyColorMatrix(3);
                                    photoCollageEditActivity.applyColorMatrix(4);
                                    photoCollageEditActivity.applyColorMatrix(5);
                                    photoCollageEditActivity.applyColorMatrix(6);
                                    photoCollageEditActivity.applyColorMatrix(8);
                                    return;
                                }
                                // Layouts with fewer than seven slots end here with only slot 7
                                // applied.
                                return;
                            }
                            // SEVEN_FRAMES: slots 1 to 6 complete the layout.
                            photoCollageEditActivity.applyColorMatrix(1);
                            photoCollageEditActivity.applyColorMatrix(2);
                            photoCollageEditActivity.applyColorMatrix(3);
                            photoCollageEditActivity.applyColorMatrix(4);
                            photoCollageEditActivity.applyColorMatrix(5);
                            photoCollageEditActivity.applyColorMatrix(6);
                            return;
                        }
                        // Slot 8 comes first; only EIGHT_FRAMES then applies slots 1 to 7, and any
                        // other layout keeps this single call.
                        case 8:
                            photoCollageEditActivity.applyColorMatrix(8);
                            if (photoCollageEditActivity.canvasHolder == eightFrames) {
                                photoCollageEditActivity.applyColorMatrix(1);
                                photoCollageEditActivity.applyColorMatrix(2);
                                photoCollageEditActivity.applyColorMatrix(3);
                                photoCollageEditActivity.applyColorMatrix(4);
                                photoCollageEditActivity.applyColorMatrix(5);
                                photoCollageEditActivity.applyColorMatrix(6);
                                photoCollageEditActivity.applyColorMatrix(7);
                                return;
                            }
                            return;
                        // itemCount above 8 or below 0 applies nothing; for example, adCount 8
                        // with room in the adapter gives 9 and lands here.
                        default:
                            return;
                    }
                } catch (Exception e) {
                    // An exception from the adapter check or from any applyColorMatrix call stops
                    // the remaining calls, so slots applied before it keep their result and later
                    // slots are skipped.
                    e.printStackTrace();
                    return;
                }
            // Handles every action code other than 2 and 3, so a target that is not an
            // ExitActivity throws ClassCastException here, outside the try.
            default:
                ExitActivity exitActivity = (ExitActivity) owner;
                int exitState = ExitActivity.INITIAL_VALUE;
                // Same null check as the other branches: a null target fails here and leaves run.
                exitActivity.getClass();
                try {
                    // The progress field lives on the activity, so this overwrites any value left
                    // by an earlier run before the animation starts.
                    exitActivity.animationProgress = 0.0F;
                    // handUpAnimation is one Animation object held by the activity, so a later run
                    // starts that same object again rather than a new one.
                    exitActivity.handImageView.startAnimation(exitActivity.handUpAnimation);
                    // Visibility is set in the same main-thread call, before any frame is drawn,
                    // so the view is already shown when the animation draws its first frame.
                    exitActivity.handImageView.setVisibility(View.VISIBLE);
                    // Animation callbacks are dispatched while frames are drawn, after run
                    // returns, so attaching the listener after startAnimation still lets it see
                    // the start; setting it replaces any listener on the shared Animation, and a
                    // new one bound to this activity is made on each run.
                    exitActivity.handUpAnimation.setAnimationListener(new ExitActivity.ShowAnimationListener(exitActivity));
                    return;
                } catch (Exception e) {
                    // A null handImageView fails at startAnimation, before the view is shown or
                    // the listener is attached, and is only printed here.
                    e.printStackTrace();
                    return;
                }
        }
    }
}
