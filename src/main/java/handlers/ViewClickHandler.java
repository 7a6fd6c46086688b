package handlers;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

/**
 * Click listener; kind picks the screen.
 * Kind 6: PhotoClubActivity's keyboard tab reopens the text dialog for the selected text sticker,
 * filled with its text, and shows the keyboard (m_2 kind 5).
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6:
            default: {
                PhotoClubActivity activity = (PhotoClubActivity) target;
                try {
                    activity.isTextChanged = true;
                    if (activity.currentTextSettings != null) {
                        activity.textEditor.setText(activity.currentTextSettings.text);
                        activity.textEditor.setSelection(activity.textEditor.getText().length());
                    }
                    if (activity.textDialog != null && !activity.textDialog.isShowing()) {
                        activity.textDialog.show();
                    }
                    activity.textEditor.postDelayed(new app.listeners.PostedUiRunnable(activity, 5), 200L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
