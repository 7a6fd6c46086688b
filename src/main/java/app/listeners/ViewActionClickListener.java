/*
 * A second action-coded click handler in which target is an Object cast per branch. Action 0
 * dismisses the logout dialog, 1 posts ActionRunner to the main thread 100 ms later, 2 closes the
 * open collage sub menu and restores the main menu, and 3 dismisses an InfoDialog. Action 4 swaps
 * the echo tools panel for the adjust panel, and any other value shows the filters bar and list on
 * PipEditActivity.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;
import app.dialog.InfoDialog;
import app.dorveto.ActionRunner;

// Click handler shared by several screens; `action` selects which screen's handling runs.
public final class ViewActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Each branch casts this to its own class outside any try, so a mismatched target throws
     * ClassCastException from onClick.
     */
    public final Object target;

    public ViewActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: ((LoginActivity) this.target).logoutDialog.dismiss(); return;
            case 1: {
                ShareActivity shareActivity = (ShareActivity) this.target;
                // A Handler on the main looper ensures ActionRunner runs on the UI thread 100 ms
                // after the click.
                new Handler(Looper.getMainLooper()).postDelayed(new ActionRunner(shareActivity, 7), 100L);
                return;
            }
            case 2: {
                PhotoCollageEditActivity collageEditActivity = (PhotoCollageEditActivity) this.target;
                try {
                    // Close the open sub menu and return to the main menu.
                    int currentSelectedLayout = collageEditActivity.currentMenu;
                    // currentMenu values 4 and 2 close their own menus, and any other value closes
                    // the third menu. Menu 2 becomes GONE, while menus 3 and 4 become INVISIBLE
                    // and keep their space.
                    if (currentSelectedLayout == 4) {
                        collageEditActivity.fourthMenuLabel.setTextColor(collageEditActivity.getResources().getColor(R.color.bg_color));
                        collageEditActivity.fourthMenuLayout.setVisibility(View.INVISIBLE);
                    } else if (currentSelectedLayout == 2) {
                        collageEditActivity.secondMenuLabel.setTextColor(collageEditActivity.getResources().getColor(R.color.bg_color));
                        collageEditActivity.secondMenuLayout.setVisibility(View.GONE);
                    } else {
                        collageEditActivity.thirdMenuLabel.setTextColor(collageEditActivity.getResources().getColor(R.color.bg_color));
                        collageEditActivity.thirdMenuLayout.setVisibility(View.INVISIBLE);
                    }
                    collageEditActivity.subMenuLayout.setVisibility(View.GONE);
                    collageEditActivity.mainMenuLayout.setVisibility(View.VISIBLE);
                    collageEditActivity.topBar.setVisibility(View.VISIBLE);
                    collageEditActivity.bottomBar.setVisibility(View.VISIBLE);
                    // Restores the layout params saved in the activity as editorContainerParams.
                    collageEditActivity.editorContainer.setLayoutParams(collageEditActivity.editorContainerParams);
                    // 1 marks the main menu; a second click with this value takes the third-menu
                    // branch.
                    collageEditActivity.currentMenu = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: ((InfoDialog) this.target).dialog.dismiss(); return;
            case 4: {
                EchoActivity echoActivity = (EchoActivity) this.target;
                try {
                    echoActivity.adjustLayout.setVisibility(View.VISIBLE);
                    echoActivity.toolsLayout.setVisibility(View.GONE);
                    echoActivity.adjustTitleLayout.setVisibility(View.VISIBLE);
                    echoActivity.toolsTitleLayout.setVisibility(View.GONE);
                    // The seek bar shows the shadow offset times 10; for example, an offset of 2
                    // shows as 20.0.
                    echoActivity.shadowSeekBar.setValue(echoActivity.currentTextData.shadowOffset * 10.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                PipEditActivity pipEditActivity = (PipEditActivity) this.target;
                try {
                    // The edit bar becomes INVISIBLE and keeps its space, while the edit layout
                    // becomes GONE.
                    pipEditActivity.editBar.setVisibility(View.INVISIBLE);
                    pipEditActivity.filtersBar.setVisibility(View.VISIBLE);
                    pipEditActivity.editLinearLayout.setVisibility(View.GONE);
                    pipEditActivity.filtersRecycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
