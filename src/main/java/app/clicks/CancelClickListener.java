package app.clicks;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

/**
 * Switch click listener. kind 2: Echo's "add text" button opens an empty text dialog for a new
 * text sticker. kind 3: BlendingActivity's filter tool opens the filter panel. kind 4: FiltersActivity's edit tab shows the adjustment sliders in place of the
 * filter strip.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public CancelClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                Echo echo = (Echo) target;
                try {
                    echo.addTextLayout.startAnimation(echo.buttonAnim);
                    try {
                        if (echo.activeOverlay != null) {
                            echo.activeOverlay.setInEdit(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new text starts with no sticker selected.
                    echo.isTextEditing = false;
                    echo.textChanged = false;
                    if (echo.stickerView != null) {
                        echo.stickerView.setLocked(false);
                        echo.stickerView.handlingSticker = null;
                    }
                    if (echo.textDialog != null && !echo.textDialog.isShowing()) {
                        echo.textDialog.show();
                    }
                    if (echo.textInput.getText() != null) {
                        echo.textInput.getText().clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                // BlendingActivity's filter tool: the filter panel replaces the main toolbar.
                BlendingActivity activity = (BlendingActivity) target;
                try {
                    activity.filtersLayout.setVisibility(View.VISIBLE);
                    activity.mainLayout.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                FiltersActivity activity = (FiltersActivity) target;
                try {
                    // The mirror of ToolbarClickListener kind 3, which shows the filter strip.
                    activity.filtersBar.setVisibility(View.INVISIBLE);
                    activity.editBar.setVisibility(View.VISIBLE);
                    activity.filtersRecycler.setVisibility(View.GONE);
                    activity.editLinearLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
