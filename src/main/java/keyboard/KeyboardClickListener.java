package keyboard;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

/**
 * The "keyboard" button of a text sticker's options: it opens the text dialog again to edit the
 * selected sticker's text. Kind 2 is the frame editor.
 */
public final class KeyboardClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public KeyboardClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                FramesActivity activity = (FramesActivity) host;
                try {
                    // Editing, not adding: the done button then updates the selected sticker
                    // (PreviewUpdater with false) instead of adding a new one.
                    activity.isEditingText = true;
                    activity.textModified = false;
                    if (activity.textInput.getText() != null) {
                        activity.textInput.getText().clear();
                    }
                    if (activity.stickerState != null && activity.stickerState.text != null) {
                        activity.textInput.append(activity.stickerState.text);
                    }
                    if (activity.textDialog != null && !activity.textDialog.isShowing()) {
                        activity.textDialog.show();
                    }
                    activity.textInput.requestFocus();
                    new Handler(Looper.getMainLooper()).postDelayed(new app.listeners.PostedUiRunnable(activity, 4), 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
