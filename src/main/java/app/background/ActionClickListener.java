/*
 * Dispatches one click to one of nine screens. The constructor stores a target object and an
 * integer selector. On click, the target is cast to the class that selector expects, and that
 * screen's views or state are changed directly. Instances share no state. A target that does not
 * match its kind throws ClassCastException when clicked, because every cast sits outside the try
 * blocks. Only kinds 0, 1 and the default catch exceptions.
 */
package app.background;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.ImageFullscreenFragment;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import app.listeners3.MultiCallback;
import app.permission.PermissionHelper;

/**
 * Click listener whose action depends on {@code kind}; {@code target} is the object it acts on.
 *
 * kind 0 -> ImageFullscreenFragment: back press on the host activity, or dismiss
 * kind 1 -> BlendingActivity: show the text color options
 * kind 2 -> FiltersActivity: apply the entered text
 * kind 3 -> FramesActivity: apply the entered text
 * kind 4 -> Launcher: drawer action on the drawer view
 * kind 5 -> MainActivity: click the filters icon
 * kind 6 -> OthersActivity: permission check, then callback
 * kind 7 -> PhotoClubActivity: handleAction(false)
 * other kinds -> PhotoCollageEditActivity: switch to mode 11
 */
public final class ActionClickListener implements View.OnClickListener {

    /** 0 = ImageFullscreen back, 1 = Blending text color, 2 = Filters text, 3 = Frames text, 4 = Launcher drawer, 5 = Main filters icon, 6 = Others permission, 7 = PhotoClub action, other = Collage mode 11. */
    public final int kind;

    /**
     * Held as Object so one listener class serves every screen. Its runtime class must match what
     * the branch for kind casts it to.
     */
    public final Object target;

    /**
     * Both fields are final, so the action a listener performs is fixed when it is built.
     */
    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ImageFullscreenFragment imageFullscreenFragment = (ImageFullscreenFragment) target;
                // The host activity is read from the fragment at click time, not when the listener
                // is created.
                Activity hostActivity = imageFullscreenFragment.activity;
                try {
                    // With a host activity, the back press handles closing; otherwise the fragment
                    // is dismissed.
                    if (hostActivity != null) {
                        hostActivity.onBackPressed();
                    } else {
                        imageFullscreenFragment.dismiss();
                    }
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                break;

            case 1:
                // Opens the decoration card on its colour tab, hiding the size and font layouts.
                // Both seek bars are then set from currentTextData, so they show the stored colour
                // and shadow colour progress, not their previous positions.
                BlendingActivity blendingActivity = (BlendingActivity) target;
                try {
                    blendingActivity.textDecorateCard.setVisibility(View.VISIBLE);
                    blendingActivity.textColorLayout.setVisibility(View.VISIBLE);
                    blendingActivity.textSizeLayout.setVisibility(View.GONE);
                    blendingActivity.textFontLayout.setVisibility(View.GONE);
                    blendingActivity.textColorSeekBar.setProgress(blendingActivity.currentTextData.textColorProgress);
                    blendingActivity.shadowColorSeekBar.setProgress(blendingActivity.currentTextData.shadowColorProgress);
                } catch (Exception localException4) {
                    localException4.printStackTrace();
                }
                break;

            case 2:
                final FiltersActivity f0 = (FiltersActivity) target;
                // A null Editable skips the whole branch silently. Text that is empty after trim,
                // such as three spaces, shows a toast and changes nothing else.
                if (f0.textEditor.getText() != null) {
                    if (f0.textEditor.getText().toString().trim().length() == 0) {
                        Toast.makeText(f0.getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
                    } else {
                        // Three outcomes: editing text that was not modified calls
                        // showTextOptions(false) and returns early; editing modified text calls
                        // applyTextStyle(false); new text calls applyTextStyle(true). Only the
                        // last two reach showTextOptions(true).
                        if (f0.inTextMode) {
                            if (f0.textModified) {
                                f0.applyTextStyle(false);
                            } else {
                                f0.showTextOptions(false);
                                return;
                            }
                        } else {
                            f0.applyTextStyle(true);
                        }
                        f0.showTextOptions(true);
                    }
                }
                break;

            case 3:
                final FramesActivity FramesActivity = (FramesActivity) target;
                // Same decision tree as kind 2, using FramesActivity's members: an unmodified edit
                // closes the editor with false and returns, and the other two paths update the
                // preview and then close with true.
                if (FramesActivity.textInput.getText() != null) {
                    if (FramesActivity.textInput.getText().toString().trim().length() == 0) {
                        Toast.makeText(FramesActivity.getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
                    } else {
                        if (FramesActivity.isEditingText) {
                            if (FramesActivity.textModified) {
                                FramesActivity.updatePreviewText(false);
                            } else {

                                FramesActivity.closeTextEditor(false);
                                return;
                            }
                        } else {
                            FramesActivity.updatePreviewText(true);
                        }
                        FramesActivity.closeTextEditor(true);
                    }
                }

                break;

            case 4:
                Launcher launcher = (Launcher) target;
                // DrawerLayout.openDrawer throws if drawerScrollView is not one of the layout's
                // drawers, and no try surrounds this call.
                launcher.drawerLayout.openDrawer(launcher.drawerScrollView);
                break;

            case 5:
                MainActivity MainActivity = (MainActivity) target;
                // Reuses the filters icon's own click handling; performClick runs that icon's
                // listener synchronously inside this click.
                MainActivity.filtersIcon.performClick();

                break;

            case 6:
                OthersActivity othersActivity = (OthersActivity) target;
                // This listener only starts the permission check. Whatever follows is decided by
                // the MultiCallback built with selector 5.
                PermissionHelper.checkPermissions(othersActivity, new MultiCallback(othersActivity, 5));
                break;

            case 7:
                PhotoClubActivity activity = (PhotoClubActivity) target;
                activity.showTextEditor(false);
                break;

            default:
                final PhotoCollageEditActivity collageActivity = (PhotoCollageEditActivity) target;
                try {
                    // prepareModeChange runs before the current mode is read, so it also runs when
                    // the editor is already in mode 11.
                    collageActivity.prepareModeChange();
                    // Only modes 4 and 2 have their panel hidden and their tab label reset to
                    // bg_color. Any other mode except 11 goes straight to the switch. Mode 11
                    // breaks out of the switch, leaving the tab colour and opacity layout
                    // untouched.
                    if (collageActivity.currentMode == 4) {
                        collageActivity.filterPanel.setVisibility(View.INVISIBLE);
                        collageActivity.tab4Label.setTextColor(collageActivity.getResources().getColor(R.color.bg_color));
                    } else if (collageActivity.currentMode == 2) {
                        collageActivity.tab2Label.setTextColor(collageActivity.getResources().getColor(R.color.bg_color));
                        collageActivity.layoutPanel.setVisibility(View.GONE);
                    } else if (collageActivity.currentMode == 11) {
                        break;
                    }
                    // The mode is set before the colour lookup and visibility change. If either of
                    // those throws, the catch logs it with currentMode already at 11.
                    collageActivity.currentMode = 11;
                    collageActivity.tab11Label.setTextColor(collageActivity.getResources().getColor(R.color.clickColor));
                    collageActivity.opacityLayout.setVisibility(View.VISIBLE);
                } catch (Exception localObject2) {
                    localObject2.printStackTrace();
                }
                break;
        }
    }
}
