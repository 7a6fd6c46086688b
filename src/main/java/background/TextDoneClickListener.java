package background;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

/**
 * Done in the PIP text dialog (kind 11). An empty text only shows a toast. Editing an existing
 * sticker updates it when its text changed; a new text adds a sticker. The text options open
 * afterwards.
 */
public final class TextDoneClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public TextDoneClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PipEditActivity activity = (PipEditActivity) target;
        try {
            if (activity.textEditText.getText() == null
                    || activity.textEditText.getText().toString().trim().isEmpty()) {
                Toast.makeText(activity.getApplicationContext(), "Please enter text", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity.isTextEdited) {
                if (!activity.isTextChanged) {
                    activity.onTextDialogClosed(false);
                    return;
                }
                activity.updatePreviewText(false);
            } else {
                activity.updatePreviewText(true);
            }
            activity.onTextDialogClosed(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
