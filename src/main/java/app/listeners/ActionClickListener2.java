/*
 * Routes a view click to one of nine screen actions, chosen by the kind number fixed at
 * construction, and casts the stored object to the host type that kind expects. Most branches open
 * another activity for a result, change which panels of the host are visible, or dismiss a dialog.
 * Each branch that has a try/catch prints the stack trace and returns, so a failure leaves the UI
 * as it stood when the exception was thrown. The caller must pair kind and object correctly: every
 * cast sits before its try block, so a mismatch throws ClassCastException out of onClick.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

public final class ActionClickListener2 implements View.OnClickListener
{
    /**
     * Selects the branch in onClick: 0 to 7 map to specific hosts, and any other value falls to
     * the default branch, which expects a PipEditActivity.
     */
    public final int kind;
    /**
     * Host for the chosen kind; kind 5 expects a Dialog rather than an activity.
     */
    public final Object callBack;

    /** Picks the variant; the object is cast to the host type inside {@link #onClick}. */
    public ActionClickListener2(Object obj, int kind) {
        this.kind = kind;
        this.callBack = obj;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.kind;
        Object obj = this.callBack;
        switch (i2) {
            // Kind 0: opens the photo picker with from_main set, so the picked result comes back
            // to the blending screen under request code 1.
            case 0:
                BlendingActivity blendingActivity = (BlendingActivity) obj;
                int i3 = BlendingActivity.MODE_DEFAULT;
                blendingActivity.getClass();
                try {
                    Intent intent = new Intent(blendingActivity.getApplicationContext(), PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    blendingActivity.startActivityForResult(intent, 1);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            // Kind 1: shows the decorate card with only the text size panel, and moves the shadow
            // slider to the current text's shadow offset times 10, so an offset of 0.5 shows as 5.
            case 1:
                Echo echo = (Echo) obj;
                int i4 = Echo.CLICK_NONE;
                echo.getClass();
                try {
                    echo.decorateCard.setVisibility(View.VISIBLE);
                    echo.textColorLayout.setVisibility(View.GONE);
                    echo.textSizeLayout.setVisibility(View.VISIBLE);
                    echo.textFontLayout.setVisibility(View.GONE);
                    echo.shadowSeekBar.setValue(echo.currentTextData.shadowOffset * 10.0f);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            // Kind 2: swaps the main menu for the text options, with the size and colour
            // sub-panels hidden but still taking layout space because they are INVISIBLE rather
            // than GONE.
            case 2:
                FiltersActivity filtersActivity = (FiltersActivity) obj;
                int i5 = FiltersActivity.DEFAULT_MODE;
                filtersActivity.getClass();
                try {
                    filtersActivity.mainLayout.setVisibility(View.INVISIBLE);
                    filtersActivity.textOptions.setVisibility(View.VISIBLE);
                    filtersActivity.textSizeLayout.setVisibility(View.INVISIBLE);
                    filtersActivity.textColorLayout.setVisibility(View.INVISIBLE);
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            // Kind 3: closes the delete dialog only if it exists and is on screen, so a click
            // before the dialog is created does nothing; this branch has no try/catch.
            case 3:
                FramesActivity framesActivity = (FramesActivity) obj;
                Dialog dialog = framesActivity.deleteDialog;
                if (dialog != null && dialog.isShowing()) {
                    framesActivity.deleteDialog.dismiss();
                    return;
                }
                return;
            case 4:
                ShareActivity shareActivity = (ShareActivity) obj;
                int i10 = ShareActivity.SHARE_RESULT_NONE;
                shareActivity.getClass();
                // Tries the store app, then the web store page; only a second missing-app failure shows the toast
                try {
                    Uri parse = Uri.parse("market://details?id=com.example.otherapp");
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(parse);
                    shareActivity.startActivity(intent2);
                    return;
                } catch (ActivityNotFoundException e5) {
                    e5.printStackTrace();
                } catch (Exception e8) {
                    e8.printStackTrace();
                    return;
                }
                try {
                    Uri parse2 = Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp");
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.setData(parse2);
                    shareActivity.startActivity(intent3);
                    return;
                } catch (ActivityNotFoundException e6) {
                    e6.printStackTrace();
                } catch (Exception e7) {
                    e7.printStackTrace();
                    return;
                }
                Toast.makeText(shareActivity.getApplicationContext(), shareActivity.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                return;
            // Kind 5: the target is the dialog itself, which is dismissed only while it is
            // showing.
            case 5:
                Dialog dialog2 = (Dialog) obj;
                int i6 = ShowCreationsActivity.DEFAULT_VALUE;
                try {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e9) {
                    e9.printStackTrace();
                    return;
                }
            // Kind 6: closes any open panels, then opens the sticker picker, whose result returns
            // under request code 1000.
            case 6:
                PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) obj;
                int i7 = PhotoCollageEditActivity.DEFAULT_INDEX;
                photoCollageEditActivity.getClass();
                try {
                    photoCollageEditActivity.closeOpenPanels();
                    // Besides the panels closed above, mode 2 hides the layout options and mode 7
                    // hides the text options.
                    int ordinal = photoCollageEditActivity.currentMode;
                    if (ordinal == 2) {
                        photoCollageEditActivity.layoutOptionsPanel.setVisibility(View.INVISIBLE);
                    } else if (ordinal == 7) {
                        photoCollageEditActivity.textOptionsPanel.setVisibility(View.INVISIBLE);
                    }
                    // If currentMode is still 5 after the steps above, nothing is launched, so
                    // repeated clicks do not stack sticker pickers; the mode is set to 5 before
                    // the launch.
                    if (photoCollageEditActivity.currentMode != 5) {
                        photoCollageEditActivity.currentMode = 5;
                        Intent intent4 = new Intent(photoCollageEditActivity.getApplicationContext(), StickersActivity.class);
                        photoCollageEditActivity.startActivityForResult(intent4, 1000);
                        return;
                    }
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
            // Kind 7: toggles the top panel flag and shows or hides the bottom toolbar with the
            // matching animation, also rewriting columnCount.
            case 7:
                EchoActivity echoActivity = (EchoActivity) obj;
                int i8 = EchoActivity.DEFAULT_VALUE;
                echoActivity.getClass();
                try {
                    // When columnCount is 6, the bottom recycler is first slid out, hidden and its
                    // open flag cleared, before the toolbar toggles.
                    if (echoActivity.columnCount == 6) {
                        echoActivity.bottomPanelOpen = false;
                        echoActivity.bottomRecycler.startAnimation(echoActivity.slideAnimation);
                        echoActivity.bottomRecycler.setVisibility(View.INVISIBLE);
                    }
                    boolean z = !echoActivity.topPanelOpen;
                    echoActivity.topPanelOpen = z;
                    // columnCount ends as 2 when the toolbar was just shown and 4 when it was just
                    // hidden: starting from topPanelOpen false, z becomes true and the show path
                    // keeps 2; starting from true, the hide path overwrites it with 4.
                    echoActivity.columnCount = 2;
                    if (z) {
                        echoActivity.bottomToolbar.startAnimation(echoActivity.showAnimation);
                        echoActivity.bottomToolbar.setVisibility(View.VISIBLE);
                        return;
                    }
                    echoActivity.bottomToolbar.startAnimation(echoActivity.slideAnimation);
                    echoActivity.bottomToolbar.setVisibility(View.INVISIBLE);
                    echoActivity.columnCount = 4;
                    return;
                } catch (Exception e11) {
                    e11.printStackTrace();
                    return;
                }
            // Any other kind: starts the PiP editor's inner FrameSaveTask with a null argument.
            default:
                PipEditActivity pipEditActivity = (PipEditActivity) obj;
                int i9 = PipEditActivity.NO_FLAGS;
                pipEditActivity.getClass();
                try {
                    pipEditActivity.new FrameSaveTask().execute(null);
                    return;
                } catch (Exception e12) {
                    e12.printStackTrace();
                    return;
                }
        }
    }
}
